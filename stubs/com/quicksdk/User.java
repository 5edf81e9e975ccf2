// Stand-in for QuickSDK (sign-in and billing SDK): a login screen (sign in or cancel), logout, role info.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {
    private static volatile User INSTANCE = null;

    public static User getInstance() {
        if (INSTANCE == null) {
            synchronized (User.class) {
                if (INSTANCE == null) INSTANCE = new User();
            }
        }
        return INSTANCE;
    }

    /**
     * Shows a plain dialog and signs in with a random six-digit user id, unlike QuickSDK, which
     * opens the channel's own login screen.
     */
    public void login(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("QuickSDK 登录")
                .setPositiveButton("登录", (dialog, which) -> {
                    UserInfo user = new UserInfo();
                    user.setUID(String.valueOf(100000 + new Random().nextInt(900000)));
                    user.setUserName("qk" + user.getUID());
                    user.setToken(UUID.randomUUID().toString().replace("-", ""));
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> QuickSDK.getInstance().getLoginNotifier().onCancel())
                .show();
    }

    public void logout(Activity activity) { QuickSDK.getInstance().getLogoutNotifier().onSuccess(); }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.d("QuickSDK", "setGameRoleInfo create=" + isCreate + " role=" + info.gameRoleID + " " + info.gameRoleName);
    }
}
