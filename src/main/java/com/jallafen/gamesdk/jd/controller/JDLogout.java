/*
 * Singleton logout for the JD account, with no server call. It empties the stored access_token and
 * reports code 1002 through onSuccess right away, on the caller's thread.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;

public class JDLogout {
    private static volatile JDLogout INSTANCE = null;

    public static JDLogout getInstance() {
        if (INSTANCE == null) {
            synchronized (JDLogout.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDLogout();
                }
            }
        }
        return INSTANCE;
    }

    public void logout(Activity activity, CallBackListener<Bundle> callBack) {
        fxLogout(activity, callBack);
    }

    public void fxLogout(Activity activity, CallBackListener<Bundle> callBack) {
        // The token is emptied, not removed; getString also returns the empty string for a missing
        // key, so both cases read the same.
        SPUtils.getInstance(activity).put("access_token", "");
        callBack.onSuccess(JDApi.accountBundle(1002, "注销成功"));
    }
}
