package com.jallafen.gamesdk.jdtracking;

import android.content.Context;

public class HttpUtils {
    public interface CallBack1 extends com.jallafen.gamesdk.common.utils_base.net.HttpUtils.CallBack {
    }

    public static void doGetAsyn(Context context, String url, CallBack1 callBack) {
        com.jallafen.gamesdk.common.utils_base.net.HttpUtils.doGetAsyn(context, url, callBack);
    }
}
