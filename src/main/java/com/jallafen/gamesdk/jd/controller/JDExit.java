/*
 * Asks the player to confirm exiting in an AlertDialog. Only the positive button reaches
 * exitDialogSuccess, which reports true to the game's callback; the negative button closes the
 * dialog with no callback.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;

public class JDExit {
    private static volatile JDExit INSTANCE = null;

    public static JDExit getInstance() {
        // Volatile plus double-checked locking builds one instance, and other threads see it fully
        // constructed.
        if (INSTANCE == null) {
            synchronized (JDExit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDExit();
                }
            }
        }
        return INSTANCE;
    }

    public void exit(final Activity activity, final CallBackListener<Boolean> callBack) {
        new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
                .setPositiveButton("确定", (dialog, which) -> exitDialogSuccess(activity, callBack))
                .setNegativeButton("取消", null).show();
    }

    public void exitDialogSuccess(Activity activity, CallBackListener<Boolean> callBack) {
        callBack.onSuccess(true);
    }
}
