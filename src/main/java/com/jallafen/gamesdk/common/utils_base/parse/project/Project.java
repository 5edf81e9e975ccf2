/*
 * Abstract contract that a channel implementation fills in. The game forwards its activity's
 * lifecycle callbacks and permission results here, and calls the account, pay, exit and report
 * actions. Results come back through CallBackListener: a String for init, a Boolean for pay and
 * exit, and Bundles for account events. Account events go to the listener registered with
 * setAccountCallBackLister.
 */
package com.jallafen.gamesdk.common.utils_base.parse.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;

import java.util.HashMap;

/**
 * What the game drives: its activity's lifecycle and the SDK's account, pay and report actions.
 */
public abstract class Project {
    public abstract void onCreate(Activity activity, Bundle bundle);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void init(Activity activity, CallBackListener<String> callBackListener);

    /**
     * In the JD controllers, account Bundles carry an int code and a message: 1000 login, 1001
     * failed login, 1002 logout, 1003 switch.
     */
    public abstract void setAccountCallBackLister(CallBackListener<Bundle> callBackListener);

    public abstract void login(Activity activity);

    public abstract void switchAccount(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, HashMap<String, Object> payParams, CallBackListener<Boolean> callBackListener);

    public abstract void exit(Activity activity, CallBackListener<Boolean> callBackListener);

    public abstract void submitRoleInfo(Activity activity, HashMap<String, Object> roleParams);

    public abstract void extendFunction(Activity activity, HashMap<String, Object> extendParams);

    public abstract void customerService(Activity activity, HashMap<String, Object> CSParams);
}
