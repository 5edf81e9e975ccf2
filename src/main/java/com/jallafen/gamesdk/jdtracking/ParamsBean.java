/*
 * Collects the event payload sent by JDTrack: top-level app_key, what, when, packageId and
 * other_params, plus a nested context object with OS version, time zone, model, operator, screen
 * size and device identifiers. The IMEI, IMSI and MAC helpers check their permission first and map
 * a missing, empty or all-zero value to "unknown". Telephony ids are read by reflection, so any
 * lookup error becomes null rather than an exception. getParams and JDTrack.getDeviceId call into
 * each other's helpers to fill device_id.
 */
package com.jallafen.gamesdk.jdtracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ParamsBean {
    public static final String UNKNOWN = "unknown";
    private static String AndroidID = UNKNOWN;



    /**
     * otherParams is null for install and startup; put with a null value removes the key, so
     * other_params is then absent. Any exception leaves the object partly filled, and since
     * context is added last it may be missing.
     */
    public static JSONObject getParams(Context mContext, String app_key, String what, String packageId, String _oaid, JSONObject otherParams) {
        JSONObject paramsBean = new JSONObject();
        JSONObject contextBean = new JSONObject();
        try {
            paramsBean.put("app_key", app_key);
            paramsBean.put("what", what);
            paramsBean.put("when", getCurrentTime());
            paramsBean.put("packageId", packageId);
            paramsBean.put("other_params", otherParams);
            contextBean.put("system", Build.VERSION.RELEASE);
            contextBean.put("tz", getTimeZone());
            contextBean.put("device_type", Build.MODEL);
            contextBean.put("adid", UNKNOWN);
            contextBean.put("device_id",JDTrack.getDeviceId(mContext));
            contextBean.put("op", getOperatorName(mContext));
            contextBean.put("resolution", getPhoneResolution(mContext));
            contextBean.put("imei", getIMEI(mContext));
            contextBean.put("imsi", getIMSI(mContext));
            contextBean.put("android_id", getAndroidId(mContext));
            contextBean.put("oa_id", _oaid);
            paramsBean.put("context", contextBean);
            JDTrack.logInfo("DeviceId："+JDTrack.getDeviceId(mContext));
            JDTrack.logInfo("imei："+JDTrack.getIMEI(mContext));
            JDTrack.logInfo("android："+JDTrack.getandroid(mContext));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramsBean;
    }

    //获取当前时间
    private static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    //获取时区
    private static String getTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        return zone.getDisplayName();
    }

    /**
     * Falls back to the Wi-Fi MAC address when no IMEI is available; getParams fills device_id
     * through JDTrack.getDeviceId instead.
     */
    public static String getDeviceId(Context context) {
        // 首先判断有没有IMEI
        String deviceId = getIMEI(context);
        if (deviceId.equals(UNKNOWN)) {
            deviceId = getLocalMacAddress(context);
        }
        return deviceId;
    }


    /**
     * Without READ_PHONE_STATE, deviceId stays null and becomes "unknown"; an IMEI made only of
     * zeros, such as "000000000000000", is also treated as unknown.
     */
    public static String getIMEI(Context context) {
        String deviceId = null;
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            deviceId = (String) ParamsBean.invokeTelephonyManagerMethod("getDeviceId", context);
        }
        if (TextUtils.isEmpty(deviceId) || ParamsBean.isZero(deviceId)) {
            deviceId = UNKNOWN;
        }
        return deviceId;
    }


    /**
     * Returns "unknown" without ACCESS_WIFI_STATE, or when no connection info or MAC string is
     * available.
     */
    public static String getLocalMacAddress(Context context) {
        if (!checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return UNKNOWN;
        }
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            String mac = info.getMacAddress();
            if (!TextUtils.isEmpty(mac))
                return mac;
        }
        return UNKNOWN;
    }


    public static boolean checkPermission(Context context, String permission) {
        PackageManager localPackageManager = context.getPackageManager();
        String pkgName = context.getPackageName();
        return localPackageManager.checkPermission(permission, pkgName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks up the "phone" system service and calls the named no-argument method on it by
     * reflection; any exception, including one thrown by the method itself, returns null, which
     * callers map to "unknown".
     */
    public static Object invokeTelephonyManagerMethod(String methodName, Context pContext) {
        try {
            Method getService = Context.class.getMethod("getSystemService",
                    new Class[]{String.class});
            Object telephoneService = getService.invoke(pContext, new Object[]{"phone"});
            Method method = telephoneService.getClass()
                    .getMethod(methodName, new Class[]{});
            return method.invoke(telephoneService,
                    new Object[]{});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when every character is '0'; an empty string also gives true, but callers test isEmpty
     * first.
     */
    private static boolean isZero(String deviceId) {
        for (int i = 0; i < deviceId.length(); i++) {
            if (deviceId.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites the static AndroidID on each call; an empty or null result returns "unknown".
     */
    public static String getAndroidId(Context pContext) {
        AndroidID = Settings.System.getString(pContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(AndroidID)) {
            return UNKNOWN;
        }
        return AndroidID;
    }

    /**
     * 获取运营商信息
     */
    private static String getOperatorName(Context mContext) {
        // An empty operator name becomes "unknown"; a null name is returned as null, and putting
        // null into the context object drops the op key.
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = manager.getSimOperatorName();
        if (operatorName != null && operatorName.equals("")) {
            return UNKNOWN;
        }
        return operatorName;
    }

    /**
     * 获取手机分辨率
     */
    private static String getPhoneResolution(Context mContext) {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // Width and height in pixels of the default display, e.g. "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * Same rules as getIMEI, using getSubscriberId.
     */
    public static String getIMSI(Context c) {
        String imsi = null;
        if (checkPermission(c, Manifest.permission.READ_PHONE_STATE)) {
            imsi = (String) ParamsBean.invokeTelephonyManagerMethod("getSubscriberId", c);
        }
        if (TextUtils.isEmpty(imsi) || ParamsBean.isZero(imsi)) {
            imsi = UNKNOWN;
        }
        return imsi;
    }

}
