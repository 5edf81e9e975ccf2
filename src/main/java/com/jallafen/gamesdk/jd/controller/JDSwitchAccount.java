/*
 * Singleton for switching the JD account. It empties the stored access_token, reports code 1003
 * through onSuccess, and then opens the JD login dialog with the same callback. That callback can
 * later receive 1000 or 1001 as well.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;

public class JDSwitchAccount {
    private static volatile JDSwitchAccount INSTANCE = null;

    public static JDSwitchAccount getInstance() {
        if (INSTANCE == null) {
            synchronized (JDSwitchAccount.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDSwitchAccount();
                }
            }
        }
        return INSTANCE;
    }

    public void switchAccount(Activity activity, CallBackListener<Bundle> callBack) {
        // Runs first, so the game sees 1003 before any login result.
        fxSwitchAccount(activity, callBack);
        JDLogin.getInstance().login(activity, callBack);
    }

    public void fxSwitchAccount(Activity activity, CallBackListener<Bundle> callBack) {
        SPUtils.getInstance(activity).put("access_token", "");
        callBack.onSuccess(JDApi.accountBundle(1003, "切换账号"));
    }
}
