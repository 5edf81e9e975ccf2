/*
 * Sends analytics events to a reporting server: each report builds a JSON body through
 * ParamsBean.getParams, and requestData sends it in an asynchronous GET whose reply is only
 * logged. initReport stores the app key, package id and debug flag in static fields that every
 * later report reuses, so it should run first. The OAID comes from the identifier SDK started by
 * initJDTrack and stays "unknown" until its callback fires.
 */
package com.jallafen.gamesdk.jdtracking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.jallafen.gamesdk.common.utils_base.net.HttpUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计
 */

public class JDTrack {
    private static final String STARTUP = "startup";
    private static final String INSTALL = "install";
    private static final String LOGIN = "login";
    private static final String REGISTER = "register";
    private static final String STARTPAY = "startpay";
    private static final String PAYMENT = "payment";
    /**
     * Set by initReport and empty until then, so a report sent earlier carries an empty app_key.
     */
    private static String appKey = "";


    public static final String UNKNOWN = "unknown";
    /**
     * Starts true, so logInfo prints until initReport stores the caller's flag.
     */
    private static boolean mDebug = true;
    private static final int READ_PHONE_STATE = 1001;//获取手机信息权限
    private static String oaid = UNKNOWN;
    private static String packageId;

    /**
     * Exceptions thrown by either SDK call are caught and printed, so a failed init leaves oaid at
     * "unknown" instead of stopping the caller.
     */
    public static void initJDTrack(Context pContext) {
        try {
            JLibrary.InitEntry(pContext);
            MdidSdkHelper.InitSdk(pContext, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    oaid = idSupplier.getOAID();
                    Log.d("JDSDK", "oaid：" + oaid);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void initReport(Activity mContext, String app_key, String packageType, boolean debug) {
        appKey = app_key;
        packageId = packageType;
        mDebug = debug;
        if (ParamsBean.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
            JSONObject params;
            // The first run with the permission granted sends install and clears isFirst; later
            // runs send startup. Without the permission the flag is left untouched, so install is
            // still sent once the permission is granted and initReport runs again.
            if (SpUtils.getBoolean(mContext, "isFirst", true)) {
                params = ParamsBean.getParams(mContext, app_key, INSTALL, packageType, oaid, null);
                SpUtils.putBoolean(mContext, "isFirst", false);
            } else {
                params = ParamsBean.getParams(mContext, app_key, STARTUP, packageType, oaid, null);
            }
            requestData(mContext, params.toString());
        } else {
            //申请同意
            mContext.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
        }

    }
    /**
     * Only grantResults[0] is examined, not the request code, so pass the result of the
     * READ_PHONE_STATE request here; on a grant, initReport reruns with the stored key, package id
     * and debug flag.
     */
    public static void onRequestPermissionsResult(Activity mActivity, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initReport(mActivity, appKey, packageId, mDebug);
        }
    }

    /**
     * game_user_id goes into other_params of the payload; a failed put is printed and the report
     * is still sent without that field.
     */
    public static void loginReport(Activity mContext, String game_user_id) {
        JSONObject paramsBean = new JSONObject();
        try {
            paramsBean.put("game_user_id", game_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = ParamsBean.getParams(mContext, appKey, LOGIN, packageId, oaid, paramsBean);
        requestData(mContext, jsonObject.toString());
    }

    public static void resgisterReport(Activity mContext, String game_user_id) {
        JSONObject paramsBean = new JSONObject();
        try {
            paramsBean.put("game_user_id", game_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = ParamsBean.getParams(mContext, appKey, REGISTER, packageId, oaid, paramsBean);
        requestData(mContext, jsonObject.toString());
    }

    /**
     * amount and ordernum are passed through unchanged as strings; paymentReport sends the same
     * fields plus pay_status "1".
     */
    public static void startpayReport(Activity mContext, String amount, String ordernum, String game_user_id) {
        JSONObject paramsBean = new JSONObject();
        try {
            paramsBean.put("amount", amount);
            paramsBean.put("ordernum", ordernum);
            paramsBean.put("game_user_id", game_user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = ParamsBean.getParams(mContext, appKey, STARTPAY, packageId, oaid, paramsBean);
        requestData(mContext, jsonObject.toString());
    }

    public static void paymentReport(Activity mContext, String amount, String ordernum, String game_user_id) {
        JSONObject paramsBean = new JSONObject();
        try {
            paramsBean.put("amount", amount);
            paramsBean.put("ordernum", ordernum);
            paramsBean.put("game_user_id", game_user_id);
            paramsBean.put("pay_status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = ParamsBean.getParams(mContext, appKey, PAYMENT, packageId, oaid, paramsBean);
        requestData(mContext, jsonObject.toString());
    }


    /**
     * The params string is URL-encoded as UTF-8 (for example {"a":1} becomes %7B%22a%22%3A1%7D)
     * and appended with & because the base URL already has a query. The server's reply is only
     * logged; an exception is printed and the event is dropped.
     */
    private static void requestData(Activity mcontext, String params) {
        try {
            String serverUrl = "http://api.reporting.example/v1.php?r=report/android";
            String paraMsg = "&params=" + URLEncoder.encode(params, "utf-8");
            final String url = serverUrl + paraMsg;
            logInfo( "数据上报拼接的URL：" + url);
            HttpUtils.doGetAsyn(mcontext, url, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    logInfo("上报结果：" + result);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logInfo(String msg) {
        if (mDebug) {
            Log.d("JDSDK", msg);
        }
    }
    public static String getOAID() {
        return oaid;
    }

    public static String getIMEI(Context mContext){
        return ParamsBean.getIMEI(mContext);
    }
    public static String getandroid(Context mContext){
        return ParamsBean.getAndroidId(mContext);
    }

    public static String getDeviceId(Context mContext) {

       // Prefers the IMEI, then the OAID, then the Android ID; for example, IMEI "unknown" and
       // OAID "abc" gives "abc". getIMEI runs twice when an IMEI is available.
       return !getIMEI(mContext).equals(UNKNOWN)?getIMEI(mContext): !getOAID().equals(UNKNOWN)?oaid:getandroid(mContext);
    }
}
