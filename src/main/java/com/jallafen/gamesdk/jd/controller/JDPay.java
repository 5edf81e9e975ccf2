/*
 * Singleton for the two JD pay steps. createOrder copies the game's pay fields and the stored
 * access_token into an order/create request, and passes the whole answer on success. showPayView
 * shows the server's pay page in a WebView dialog. Whenever that dialog is dismissed, QuickSDKCode
 * checks the order and reports to the game's callback.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.quicksdk.QuickSDKCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JDPay {
    private static volatile JDPay INSTANCE = null;

    public static JDPay getInstance() {
        if (INSTANCE == null) {
            synchronized (JDPay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDPay();
                }
            }
        }
        return INSTANCE;
    }

    public interface FxPayCallBack {
        void createOrderSuccess(JSONObject msg);

        void createOrderFailure(int statusCode, String msg);
    }

    public void createOrder(Activity activity, HashMap<String, Object> payParams, final FxPayCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", SPUtils.getInstance(activity).getString("access_token"));
        // Game keys are renamed for the server: productID becomes product_id, roleID becomes
        // role_id and serverID becomes server_id. A missing key sends the text null.
        params.put("money", payParams.get("money"));
        params.put("product_id", payParams.get("productID"));
        params.put("product_name", payParams.get("productName"));
        params.put("role_id", payParams.get("roleID"));
        params.put("server_id", payParams.get("serverID"));
        JDApi.get(activity, "order/create", params, result -> {
            LogUtils.d("JDSDK", "order/create: " + result);
            JSONObject json = JDApi.json(result);
            if (json != null && json.optInt("code") == 1) {
                callBack.createOrderSuccess(json);
            } else {
                // 1008 is the pay failure code. The server's msg is used when present; otherwise
                // the default text is used, which is also what is sent when no JSON came back.
                callBack.createOrderFailure(1008, json == null ? "创建订单失败" : json.optString("msg", "创建订单失败"));
            }
        });
    }

    public void showPayView(final Activity activity, String session, final String order_no, final CallBackListener<Boolean> callBack) {
        WebView webView = new WebView(activity);
        webView.loadUrl("http://api.gameserver.example/index.php?r=order/paypage&session=" + session);
        // The check runs on dismiss, so both the button and the back key lead to it.
        new AlertDialog.Builder(activity).setTitle("支付").setView(webView)
                .setPositiveButton("完成", null)
                .setOnDismissListener(dialog -> QuickSDKCode.getInstance().quicksdk_checkPay(activity, order_no, callBack))
                .show();
    }
}
