/*
 * Debug switch for logging: d() writes to Log.d only while debug is true, which is the default.
 */
package com.jallafen.gamesdk.common.utils_base.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debug = true;

    public static void setDebugLogModel(boolean debugModel) {
        debug = debugModel;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
