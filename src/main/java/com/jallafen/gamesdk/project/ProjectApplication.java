/*
 * Application entry that loads the project configuration for the named game class before the base
 * context attaches, then in onCreate turns off debug logging and starts tracking.
 */
package com.jallafen.gamesdk.project;

import android.content.Context;

import com.jallafen.gamesdk.common.utils_base.parse.project.ProjectManager;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;
import com.jallafen.gamesdk.jd.report.JDGameTracking;
import com.quicksdk.QuickSdkApplication;

public class ProjectApplication extends QuickSdkApplication {

    private  String class_name="com.jallafen.gamesdk.fx.JDGame";

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, so loading uses the raw base context.
        ProjectManager
                .init(base)
                .loadProject(class_name);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setDebugLogModel(false);
        JDGameTracking.getInstance().initReport(this);
    }
}
