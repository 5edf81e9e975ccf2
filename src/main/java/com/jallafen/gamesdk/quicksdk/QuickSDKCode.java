/*
 * Wraps the channel SDK's Sdk, User and Payment classes behind one lazily created instance. Setup
 * reads manifest metadata, login and payment checks go to the game server by asynchronous GET, and
 * results reach the caller through CallBackListener. A channel login becomes a game login only
 * after the server confirms the token, and JDLogin then performs it with a name derived from the
 * channel uid. Role and order data from the game's maps are copied into the channel's entity
 * objects, with fixed placeholders for fields the game does not supply.
 */
package com.jallafen.gamesdk.quicksdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.net.HttpUtils;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ParameterUtils;
import com.jallafen.gamesdk.common.utils_ui.ToastUtils;
import com.jallafen.gamesdk.jd.controller.JDLogin;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDKCode {
    // 1.创建本对象的static对象
    private static volatile QuickSDKCode INSTANCE = null;

    // 2.创建对外提供的静态方法
    public static QuickSDKCode getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // threads that skip the lock.
        if (INSTANCE == null) {
            synchronized (QuickSDKCode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QuickSDKCode();
                }
            }
        }
        return INSTANCE;
    }

    public void quicksdk_init(Activity activity) {
        String product_Code = ParameterUtils.getMetaData(activity, "Product_Code");
        String product_Key = ParameterUtils.getMetaData(activity, "Product_Key");
        // Product_Code and Product_Key must be present; replace strips every "JD", e.g. "JD1234"
        // becomes "1234", and a missing code throws NullPointerException.
        Sdk.getInstance().init(activity, product_Code.replace("JD", ""), product_Key);
    }

    public void quicksdk_checkLogin(Activity activity, String access_token,String uid, CallBackListener<Bundle> callBackListener) {
        //渠道验证
        String game_id=ParameterUtils.getMetaData(activity,"JDAppId");
        // access_token and uid are URI-encoded, while game_id is appended exactly as read from
        // metadata.
        String url="http://api.gameserver.example/index.php?r=user/getuserforminigame&type=elang&game_id="+game_id+"&elat="+Uri.encode(access_token)+"&uid="+Uri.encode(uid);
        HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // Every failure (no response, a code other than 1, or unparsable JSON including a
                // missing code key) is reported through onSuccess with a bundle holding code 1001,
                // not through onFailure.
                if (result==null){
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 1001);
                    bundle.putString("message", "登陆失败");
                    callBackListener.onSuccess(bundle);
                }else {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("code")==1){
                            // Channel uid 42 logs in as user "eLang42" with password "42"; JDLogin
                            // then answers callBackListener.
                            String user_name ="eLang"+uid;
                            String password =uid;
                            LogUtils.d("JDSDK","检查登录完成");
                            JDLogin.getInstance().fxLogin(activity,user_name,password, callBackListener);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", 1001);
                            bundle.putString("message", "登陆失败");
                            callBackListener.onSuccess(bundle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", 1001);
                        bundle.putString("message", "登陆失败");
                        callBackListener.onSuccess(bundle);
                    }
                }
            }
        });
    }

    public void quicksdk_GameRoleInfo(Activity activity, HashMap<String, Object> roleParams) {
        // ReportId must be an Integer; a missing key throws NullPointerException when unboxed.
        // Other missing keys become the string "null" through String.valueOf.
        int code =(int) roleParams.get("ReportId");
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(String.valueOf(roleParams.get("serverId")));
        info.setServerName(String.valueOf(roleParams.get("serverName")));
        info.setGameRoleName(String.valueOf(roleParams.get("roleName")));
        info.setGameRoleID(String.valueOf(roleParams.get("roleId")));
        // Fields the game does not supply get fixed placeholders, such as balance "0" and "无".
        info.setGameBalance("0");
        info.setVipLevel(String.valueOf(roleParams.get("roleVipLevel")));
        info.setGameUserLevel(String.valueOf(roleParams.get("roleLevel")));
        info.setPartyName("无敌联盟");
        info.setRoleCreateTime(String.valueOf(roleParams.get("roleCreateTime")));
        info.setPartyId("无");//部落id
        info.setGameRoleGender("无");//角色性别
        info.setGameRolePower("无");//角色战力
        info.setPartyRoleId("无");//部落角色ID
        info.setPartyRoleName("无");//部落角色名称
        info.setProfessionId("无");//职业ID
        info.setProfession("无");//职业名称
        info.setFriendlist("无");//用于facebook发送游戏货币至朋友功能。
        // 1010 passes true and 1011 passes false as the third argument; any other ReportId sends
        // nothing.
        switch (code){
            case 1010:
                User.getInstance().setGameRoleInfo(activity, info, true);
                break;
            case 1011:
                User.getInstance().setGameRoleInfo(activity, info, false);
                break;
        }
    }

    public void quicksdk_pay(Activity activity, HashMap<String, Object> payParams, String CpOrderID) {
        // vip, moneyNum and roleLevelUpTime are whatever the SPUtils cache held before paying.
        String vip = SPUtils.getInstance(activity).getString("vip");
        String moneyNum = SPUtils.getInstance(activity).getString("moneyNum");
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(String.valueOf(payParams.get("serverID")));
        info.setServerName(String.valueOf(payParams.get("serverName")));
        info.setGameRoleName(String.valueOf(payParams.get("roleName")));
        info.setGameRoleID(String.valueOf(payParams.get("roleID")));//角色 ID
        info.setGameUserLevel(String.valueOf(payParams.get("roleLevel")));//角色等级
        info.setVipLevel(vip);
        info.setGameBalance(moneyNum);
        info.setPartyName("无");
        String roleLevelUpTime = SPUtils.getInstance(activity).getString("roleLevelUpTime");
        info.setRoleCreateTime(roleLevelUpTime);
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(CpOrderID);
        orderInfo.setGoodsName(String.valueOf(payParams.get("productName")));
        orderInfo.setCount(60);// 必须传, 不能为0
        // money is an Integer count of hundredths; dividing by 100.0 keeps the fraction, e.g. 650
        // gives 6.5 where integer division would give 6.
        int money =(int)payParams.get("money");
        double amount=money/100.0;
        LogUtils.d("JDSDK","cp传入的支付支付金额："+amount+"元");
        orderInfo.setAmount(amount);// 必须传, 不能为0
        orderInfo.setGoodsID(String.valueOf(payParams.get("productID")));
        orderInfo.setGoodsDesc(String.valueOf(payParams.get("productDesc")));
        orderInfo.setPrice(0.1);//单价
        // The CP order id is sent both as the order id and as the extras.
        orderInfo.setExtrasParams(CpOrderID);
        Payment.getInstance().pay(activity, orderInfo, info);
    }

    public void quicksdk_checkPay(Activity activity, String order, CallBackListener<Boolean> callBackListener) {
        String access_token = SPUtils.getInstance(activity).getString("access_token");
        String game_id = ParameterUtils.getMetaData(activity, "JDAppId");
        String package_id = ParameterUtils.getMetaData(activity, "JDChannelId");

        Map<String,Object> params = new HashMap<>();
        params.put("order_no",order);
        params.put("access_token",access_token);
        params.put("game_id",game_id);
        params.put("package_id",package_id);
        String url="http://api.gameserver.example/index.php?r=order/check"+ HttpUtils.paramsConvertUrl(params);
        HttpUtils.doGetAsyn(activity, url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // A null or empty reply, or any code other than 0 or 1, calls onFailure(1008);
                // code 0 shows a cancel toast and gives onSuccess(false); code 1 gives
                // onSuccess(true). A JSON error, including a missing code key, also goes to
                // onFailure.
                if (result!=null){
                    if (result.equals("")){
                        callBackListener.onFailure(1008,"支付失败");
                    }else {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getInt("code")==0){
                                ToastUtils.showToast(activity, "取消支付");
                                callBackListener.onSuccess(false);
                            }else if (json.getInt("code")==1){
                                ToastUtils.showToast(activity, "支付成功");
                                callBackListener.onSuccess(true);
                            }else {
                                ToastUtils.showToast(activity, "支付失败,请重试！");
                                callBackListener.onFailure(1008,"支付失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBackListener.onFailure(1008,"支付失败");
                        }
                    }
                }else {
                    callBackListener.onFailure(1008,"支付失败");
                }
            }
        });

    }
}
