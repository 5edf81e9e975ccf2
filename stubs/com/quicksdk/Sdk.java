// Stand-in for QuickSDK: init, exit and lifecycle calls.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    private static volatile Sdk INSTANCE = null;

    public static Sdk getInstance() {
        if (INSTANCE == null) {
            synchronized (Sdk.class) {
                if (INSTANCE == null) INSTANCE = new Sdk();
            }
        }
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().getInitNotifier().onFailed("productCode or productKey empty", "");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void exit(Activity activity) { QuickSDK.getInstance().getExitNotifier().onSuccess(); }
    /**
     * These only log here, whereas QuickSDK passes each lifecycle call on to the channel's SDK.
     */
    public void onCreate(Activity activity) { log("onCreate"); }
    public void onStart(Activity activity) { log("onStart"); }
    public void onResume(Activity activity) { log("onResume"); }
    public void onPause(Activity activity) { log("onPause"); }
    public void onStop(Activity activity) { log("onStop"); }
    public void onRestart(Activity activity) { log("onRestart"); }
    public void onDestroy(Activity activity) { log("onDestroy"); }
    public void onNewIntent(Intent intent) { log("onNewIntent"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log("onActivityResult"); }

    private void log(String msg) { Log.d("QuickSDK", msg); }
}
