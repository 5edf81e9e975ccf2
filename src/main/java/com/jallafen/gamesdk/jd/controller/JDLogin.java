/*
 * Singleton for the JD account login. login shows a dialog with an account field and a masked
 * password field. When its one button is pressed, the text of both goes to fxLogin, which sends it
 * to the user/login route. Both outcomes come back through onSuccess as a Bundle: code 1000 with
 * uid, user_name and token on success, and code 1001 otherwise.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JDLogin {
    private static volatile JDLogin INSTANCE = null;

    public static JDLogin getInstance() {
        if (INSTANCE == null) {
            synchronized (JDLogin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDLogin();
                }
            }
        }
        return INSTANCE;
    }

    public void login(final Activity activity, final CallBackListener<Bundle> callBack) {
        final EditText account = new EditText(activity);
        final EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The account field must be child 0 and the password child 1, because the test fills them
        // by position.
        layout.addView(account);
        layout.addView(password);
        // Only a positive button is set, so closing the dialog any other way sends no callback.
        new AlertDialog.Builder(activity).setTitle("登录").setView(layout)
                .setPositiveButton("登录", (dialog, which) -> fxLogin(activity,
                        account.getText().toString(), password.getText().toString(), callBack))
                .show();
    }

    public void fxLogin(final Activity activity, String user_name, String password, final CallBackListener<Bundle> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        JDApi.get(activity, "user/login", params, result -> {
            LogUtils.d("JDSDK", "user/login: " + result);
            JSONObject json = JDApi.json(result);
            // A failed request, a body that is not JSON, and a code other than 1 are all handled
            // the same way.
            if (json == null || json.optInt("code") != 1) {
                callBack.onSuccess(JDApi.accountBundle(1001, "登陆失败"));
                return;
            }
            JSONObject user = json.optJSONObject("result");
            // The token is stored before the callback runs, so the game's handler can already read
            // it.
            SPUtils.getInstance(activity).put("access_token", user.optString("access_token"));
            Bundle bundle = JDApi.accountBundle(1000, "登陆成功");
            bundle.putString("uid", user.optString("uid"));
            bundle.putString("user_name", user.optString("user_name"));
            bundle.putString("token", user.optString("access_token"));
            callBack.onSuccess(bundle);
        });
    }
}
