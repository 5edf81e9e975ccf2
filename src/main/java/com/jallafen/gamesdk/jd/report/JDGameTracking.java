/*
 * Singleton whose initReport passes the context to JDTrack.initJDTrack. The test checks that after
 * app start JDTrack's OAID matches the one stored in the oaid preferences.
 */
package com.jallafen.gamesdk.jd.report;

import android.content.Context;

import com.jallafen.gamesdk.jdtracking.JDTrack;

public class JDGameTracking {
    private static volatile JDGameTracking INSTANCE = null;

    public static JDGameTracking getInstance() {
        if (INSTANCE == null) {
            synchronized (JDGameTracking.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDGameTracking();
                }
            }
        }
        return INSTANCE;
    }

    public void initReport(Context context) {
        JDTrack.initJDTrack(context);
    }
}
