/*
 * Static boolean helpers for the jdtracking package. They delegate to SPUtils, so the values go
 * into the same preferences file as the rest of the SDK.
 */
package com.jallafen.gamesdk.jdtracking;

import android.content.Context;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;

public class SpUtils {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return SPUtils.getInstance(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SPUtils.getInstance(context).put(key, value);
    }
}
