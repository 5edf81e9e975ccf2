/*
 * Singleton that asks the server's game/init route for setup data. On code 1 it stores
 * result.platform_toggle in the SDK preferences and then calls initSuccess with the server's msg,
 * so the value can already be read inside that callback. Any other answer calls initFailure with
 * status 0.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JDInit {
    private static volatile JDInit INSTANCE = null;

    public static JDInit getInstance() {
        if (INSTANCE == null) {
            synchronized (JDInit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDInit();
                }
            }
        }
        return INSTANCE;
    }

    public interface FxInitCallBack {
        void initSuccess(String message);

        void initFailure(int statusCode, String msg);
    }

    public void init(final Activity activity, final FxInitCallBack callBack) {
        JDApi.get(activity, "game/init", new HashMap<String, Object>(), result -> {
            LogUtils.d("JDSDK", "game/init: " + result);
            JSONObject json = JDApi.json(result);
            if (json != null && json.optInt("code") == 1) {
                SPUtils.getInstance(activity).put("platform_toggle", json.optJSONObject("result").optString("platform_toggle"));
                callBack.initSuccess(json.optString("msg"));
            } else {
                // A failed request or a body that is not JSON has no msg, so the default text is
                // sent instead.
                callBack.initFailure(0, json == null ? "初始化失败" : json.optString("msg"));
            }
        });
    }
}
