/*
 * Shared helpers for the JD controllers. get sends a GET to the game server and hands the answer
 * to its callback on the main thread. json turns that answer into a JSONObject, or null.
 * accountBundle builds the Bundle with a code and a message that is sent to account callbacks.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.net.HttpUtils;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ParameterUtils;

import java.util.Map;

import org.json.JSONObject;

/** Game-server GET (game_id/package_id added), answer parsing and account Bundles. */
class JDApi {
    static void get(Activity activity, String route, Map<String, Object> params, HttpUtils.CallBack callBack) {
        // Adds entries to the caller's map, so the map must be mutable. A missing meta-data value
        // becomes the text null in the URL.
        params.put("game_id", ParameterUtils.getMetaData(activity, "JDAppId"));
        params.put("package_id", ParameterUtils.getMetaData(activity, "JDChannelId"));
        String url = "http://api.gameserver.example/index.php?r=" + route + HttpUtils.paramsConvertUrl(params);
        LogUtils.d("JDSDK", "GET " + url);
        HttpUtils.doGetAsyn(activity, url, callBack);
    }

    static JSONObject json(String result) {
        // A null answer from a failed request, or a body that is not JSON such as an empty one,
        // returns null, so every caller checks for null first.
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return null;
        }
    }

    static Bundle accountBundle(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        return bundle;
    }
}
