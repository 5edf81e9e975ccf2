/*
 * Wraps the SDK's one private preferences file. getInstance builds a new wrapper on each call, but
 * every wrapper reads and writes the same file. Writes use apply(): reads see them at once and the
 * disk write happens in the background.
 */
package com.jallafen.gamesdk.common.utils_base.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("jd_sdk", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
