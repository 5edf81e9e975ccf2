/*
 * Splash screen with a white background that, when the splash ends, starts the activity named by
 * the "packageName" manifest metadata and then finishes itself.
 */
package com.jallafen.gamesdk.quicksdk;

import android.content.Intent;
import android.graphics.Color;

import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ParameterUtils;
import com.quicksdk.QuickSdkSplashActivity;

/**
 * description: 自定义闪屏
 */
public class SplashActivity extends QuickSdkSplashActivity {
    /**
     * 配置背景资源
     *
     * @return 背景资源
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * 闪屏结束后调用。一般可以做页面跳转。
     */
    @Override
    public void onSplashStop() {
        String packageName=ParameterUtils.getMetaData(this,"packageName");
        LogUtils.d("JDSDK","包名："+packageName);
        Intent intent = new Intent();
        intent.setClassName(this,packageName);
        startActivity(intent);
        LogUtils.d("JDSDK","闪屏结束，跳转到游戏界面");
        // finish() removes the splash from the back stack, so Back does not return to it.
        finish();
    }

}
