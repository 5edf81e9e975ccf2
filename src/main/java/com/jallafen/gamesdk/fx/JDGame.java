/*
 * Bridges a host Project's lifecycle, account, payment and exit calls onto JD controllers and
 * QuickSDK. Lifecycle calls go straight to the Sdk singleton. init gates on phone-state and
 * storage permissions, and once they are granted it runs JD init, registers the QuickSDK
 * notifiers, then starts QuickSDK. Login, switching, logout and exit pick JD when the stored
 * "platform_toggle" preference equals "jd" and QuickSDK otherwise, while pay always creates a JD
 * order first. The listener fields are set by init, setAccountCallBackLister, pay and exit, and
 * the notifiers read them later, so each notifier reports to the most recently stored listener.
 */
package com.jallafen.gamesdk.fx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.parse.project.Project;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.common.utils_ui.ToastUtils;
import com.jallafen.gamesdk.jd.controller.JDExit;
import com.jallafen.gamesdk.jd.controller.JDInit;
import com.jallafen.gamesdk.jd.controller.JDLogin;
import com.jallafen.gamesdk.jd.controller.JDLogout;
import com.jallafen.gamesdk.jd.controller.JDPay;
import com.jallafen.gamesdk.jd.controller.JDReportRoleInfo;
import com.jallafen.gamesdk.jd.controller.JDSwitchAccount;
import com.jallafen.gamesdk.quicksdk.QuickSDKCode;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JDGame extends Project{

    private final String TAG = getClass().getSimpleName();

    /**
     * Stored by init and used by every QuickSDK notifier in place of the Activity passed to later
     * calls.
     */
    private Activity mActivity;
    private CallBackListener<Bundle> ApiAccountCallback;
    private CallBackListener<Boolean> exitCallBackListener;
    /**
     * Set only when a payment is routed to QuickSDK; PayNotifier reports to whichever listener was
     * stored last.
     */
    private CallBackListener<Boolean> payCallBackListener;
    private CallBackListener<String> initCallBackListener;

    /**
     * Left empty; Sdk.onCreate is forwarded from init instead.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {

    }

    /**
     * Each lifecycle callback is forwarded unchanged to the Sdk singleton.
     */
    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only init's own request, 10171, is answered here. Init proceeds when the first result,
        // READ_PHONE_STATE, is granted, and the second result is not read. An empty result array,
        // as happens when the request is interrupted, takes the toast branch.
        if (requestCode != 10171) {
            return;
        }
        // initCallBackListener was stored by init before it issued the request, so the deferred
        // path reports to the same listener.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            fx_init(activity, initCallBackListener);

            //初始化QkNotifier
            initQkNotifiers();

            //FX_QkInit
            QuickSDKCode.getInstance().quicksdk_init(activity);
        } else {
            // On denial only a toast is shown, and initCallBackListener receives no callback.
            ToastUtils.showToast(activity, "权限已被用户拒绝");
        }
    }

    @Override
    public void init(Activity activity, CallBackListener<String> callBackListener) {
        // mActivity is stored and Sdk.onCreate is forwarded before the argument check, so both
        // happen even when init then reports failure 1004.
        mActivity = activity;
        Sdk.getInstance().onCreate(activity);
        LogUtils.d(TAG, "init");

        if (activity == null || callBackListener == null) {
            if (callBackListener != null) {
                callBackListener.onFailure(1004, "activity or callBackListener 为空");
            }
            return;
        }

        initCallBackListener = callBackListener;

        try {
            // Both permissions must already be granted for the direct path. If either is missing,
            // both are requested together under code 10171, and the flow resumes in
            // onRequestPermissionsResult.
            if(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // The order is JD init, then notifier registration, then QuickSDK init, so the
                // notifiers are registered on QuickSDK before quicksdk_init is called.
                fx_init(activity, callBackListener);

                //初始化QkNotifier
                initQkNotifiers();

                //FX_QkInit
                QuickSDKCode.getInstance().quicksdk_init(activity);

            }else{
                //如果没有，则进行requestPermissions申请
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},10171);
            }

        } catch (Exception e) {

            // Any exception from the permission check falls back to requesting the same
            // permissions under the same request code.
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},10171);

        }

    }

    /**
     * Success is not reported from here: initSuccess is empty, and the host's success callback
     * comes from QuickSDK's InitNotifier, while a JD init failure is passed on with JD's status
     * code. It reads the initCallBackListener field rather than the parameter, and init sets both
     * to the same listener before either path reaches this method.
     */
    private void fx_init(Activity activity, CallBackListener<String> callBackListener) {

        //FX_Init
        JDInit.getInstance().init(activity, new JDInit.FxInitCallBack() {
            @Override
            public void initSuccess(String message) {

            }

            @Override
            public void initFailure(int statusCode, String msg) {

                initCallBackListener.onFailure(statusCode, msg);

            }
        });
    }

    /**
     * Must be called before login, switchAccount or logout, since those paths and the login,
     * logout and switch notifiers report through this listener.
     */
    @Override
    public void setAccountCallBackLister(CallBackListener<Bundle> callBackListener) {
        this.ApiAccountCallback = callBackListener;
    }

    /**
     * With the toggle at "jd", JDLogin reports to ApiAccountCallback directly; otherwise
     * QuickSDK's login result arrives in LoginNotifier and is checked through quicksdk_checkLogin.
     */
    @Override
    public void login(Activity activity) {

        if (SPUtils.getInstance(activity).getString("platform_toggle").equals("jd")) {
            JDLogin.getInstance().login(activity, ApiAccountCallback);
        } else {
            User.getInstance().login(activity);
        }
    }

    @Override
    public void switchAccount(Activity activity) {

        // The non-JD branch calls QuickSDK's logout rather than a switch call, the same as logout
        // below.
        if (SPUtils.getInstance(activity).getString("platform_toggle").equals("jd")) {
            JDSwitchAccount.getInstance().switchAccount(activity, ApiAccountCallback);
        } else {
            User.getInstance().logout(activity);
        }
    }

    @Override
    public void logout(Activity activity) {

        if (SPUtils.getInstance(activity).getString("platform_toggle").equals("jd")) {
            JDLogout.getInstance().logout(activity, ApiAccountCallback);
        } else {
            User.getInstance().logout(activity);
        }

    }

    @Override
    public void pay(final Activity activity, final HashMap<String, Object> payParams, final CallBackListener<Boolean> callBackListener) {

        // Every payment first creates a JD order, whatever the toggle.
        JDPay.getInstance().createOrder(activity, payParams, new JDPay.FxPayCallBack() {
            @Override
            public void createOrderSuccess(JSONObject msg) {

                try {

                    // Both values are read from the "result" object; if it or either key is
                    // missing, the JSONException is only printed and the caller's listener gets no
                    // callback.
                    String session = msg.getJSONObject("result").getString("session");
                    String order_no = msg.getJSONObject("result").getString("order_no");

                    // A non-empty session routes to the JD pay view, which gets the caller's
                    // listener directly. An empty session such as "" routes to QuickSDK with the
                    // JD order_no, and the listener is parked in payCallBackListener for
                    // PayNotifier.
                    if (!TextUtils.isEmpty(session)) {

                        JDPay.getInstance().showPayView(activity, session, order_no, callBackListener);

                    } else {

                        payCallBackListener = callBackListener;

                        QuickSDKCode.getInstance().quicksdk_pay(activity, payParams, order_no);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void createOrderFailure(int statusCode, String msg) {
                // Order-creation failures pass JD's status code and message straight to the
                // caller.
                callBackListener.onFailure(statusCode, msg);
            }
        });
    }

    @Override
    public void exit(final Activity activity, final CallBackListener<Boolean> callBackListener) {

        if (SPUtils.getInstance(activity).getString("platform_toggle").equals("jd")) {
            JDExit.getInstance().exit(activity, callBackListener);
        } else {

            // Stored for ExitNotifier, which passes it to JDExit.exitDialogSuccess once QuickSDK
            // reports exit.
            exitCallBackListener = callBackListener;

            // When QuickSDK shows its own exit dialog, Sdk.exit is called directly. Otherwise a
            // local confirm dialog calls it only on the positive button, and the negative button
            // just closes the dialog without notifying callBackListener.
            if(QuickSDK.getInstance().isShowExitDialog()){
                Sdk.getInstance().exit(activity);
            }else{
                new AlertDialog.Builder(activity)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Sdk.getInstance().exit(activity);
                                    }

                                })
                        .setNegativeButton("取消",
                                null).show();
            }
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, HashMap<String, Object> roleParams) {
        // Role info goes to both JD and QuickSDK regardless of the platform toggle.
        JDReportRoleInfo.getInstance().submitRoleInfo(activity, roleParams);

        QuickSDKCode.getInstance().quicksdk_GameRoleInfo(activity, roleParams);
    }

    @Override
    public void extendFunction(Activity activity, HashMap<String, Object> extendParams) {

    }

    @Override
    public void customerService(Activity activity, HashMap<String, Object> CSParams) {

    }

    /**
     * 注册QuickSDK回调
     */
    private void initQkNotifiers() {
        // Each notifier reads the listener fields when it fires, not when it is registered, so
        // results go to the listeners stored most recently.
        QuickSDK.getInstance()
                //初始化回调
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        //QuickSDK初始化成功
                        LogUtils.d("JDSDK", "初始化成功");

                        initCallBackListener.onSuccess("初始化成功");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtils.d("JDSDK", "初始化失败:" + message);
                        // QuickSDK init failures carry status code 0 with QuickSDK's message.
                        initCallBackListener.onFailure(0, message);
                    }
                })
                //登录回调
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo result) {
                        // A null UserInfo is ignored, and the account listener gets no callback.
                        if (result != null) {
                            LogUtils.d("JDSDK", "登陆成功"
                                    + "\n\r" + "UserID:  " + result.getUID()
                                    + "\n\r" + "UserName:  " + result.getUserName());

                            // QuickSDK's token and UID are passed on to quicksdk_checkLogin, which
                            // reports to ApiAccountCallback.
                            QuickSDKCode.getInstance().quicksdk_checkLogin(mActivity, result.getToken(), result.getUID(), ApiAccountCallback);
                        }


                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtils.d("JDSDK", "登陆失败:" + message);
                        // Failure and cancel are both delivered through onSuccess with code 1001
                        // in the bundle, so the receiver must read the "code" key rather than rely
                        // on which method was called; only the message text differs.
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "登陆失败:" + message);
                        ApiAccountCallback.onSuccess(bundle);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("JDSDK", "取消登陆");
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "取消登陆");
                        ApiAccountCallback.onSuccess(bundle);
                    }
                })
                //注销回调
                .setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        LogUtils.d("JDSDK", "注销成功");

                        // QuickSDK logout success hands on to JDLogout.fxLogout; a failure is only
                        // logged.
                        JDLogout.getInstance().fxLogout(mActivity, ApiAccountCallback);

                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtils.d("JDSDK", "注销失败:" + message);
                    }
                })
                //切换账号回调
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo result) {
                        if (result != null) {
                            LogUtils.d("JDSDK", "切换账号成功"
                                    + "\n\r" + "UserID:  " + result.getUID()
                                    + "\n\r" + "UserName:  " + result.getUserName());

                            // Switch success hands on to JDSwitchAccount.fxSwitchAccount, while
                            // failure and cancel are only logged and nothing reaches
                            // ApiAccountCallback.
                            JDSwitchAccount.getInstance().fxSwitchAccount(mActivity, ApiAccountCallback);
                        }
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtils.d("JDSDK", "切换账号失败:" + message);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("JDSDK", "取消切换账号");
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID,String extrasParams) {
                        LogUtils.d("JDSDK", "支付成功，sdkOrderID:" + sdkOrderID + "," + "cpOrderID:" + cpOrderID );

                        // QuickSDK's success is checked again through quicksdk_checkPay with the
                        // game-side cpOrderID, which reports to the stored pay listener.
                        QuickSDKCode.getInstance().quicksdk_checkPay(mActivity, cpOrderID, payCallBackListener);
                    }

                    @Override
                    public void onCancel(String orderID) {
                        LogUtils.d("JDSDK", "支付取消，cpOrderID:" + orderID);

                        // Cancel reports onSuccess(false), while the failure case below uses
                        // onFailure with code 1008.
                        payCallBackListener.onSuccess(false);
                    }

                    @Override
                    public void onFailed(String orderID, String message, String trace) {

                        LogUtils.d("JDSDK", "支付失败:pay failed,cpOrderID:" + orderID + ",message:" + message);

                        payCallBackListener.onFailure(1008, "支付失败");
                    }
                }).setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // exitCallBackListener was stored by exit's non-JD branch; an exit failure
                        // is only logged.
                        JDExit.getInstance().exitDialogSuccess(mActivity, exitCallBackListener);
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtils.d("JDSDK","退出失败："+message);
                    }
                });
    }

}
