/*
 * Singleton that records a role's VIP level, money and level-up time in the SDK preferences. It
 * then reports the role, with the stored access_token, to the role/report route. The answer is
 * only logged; nothing is sent back to the game.
 */
package com.jallafen.gamesdk.jd.controller;

import android.app.Activity;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class JDReportRoleInfo {
    private static volatile JDReportRoleInfo INSTANCE = null;

    public static JDReportRoleInfo getInstance() {
        if (INSTANCE == null) {
            synchronized (JDReportRoleInfo.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDReportRoleInfo();
                }
            }
        }
        return INSTANCE;
    }

    public void submitRoleInfo(Activity activity, HashMap<String, Object> roleParams) {
        SPUtils sp = SPUtils.getInstance(activity);
        // String.valueOf turns a missing key into the text null, which is then both stored and
        // sent. Computing it once keeps the stored and sent values identical.
        String vip = String.valueOf(roleParams.get("roleVipLevel"));
        sp.put("vip", vip);
        sp.put("moneyNum", String.valueOf(roleParams.get("moneyNum")));
        sp.put("roleLevelUpTime", String.valueOf(roleParams.get("roleLevelUpTime")));
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", sp.getString("access_token"));
        params.put("role_id", roleParams.get("roleId"));
        params.put("role_name", roleParams.get("roleName"));
        params.put("role_level", roleParams.get("roleLevel"));
        params.put("server_id", roleParams.get("serverId"));
        params.put("server_name", roleParams.get("serverName"));
        params.put("vip", vip);
        JDApi.get(activity, "role/report", params, result -> LogUtils.d("JDSDK", "role/report: " + result));
    }
}
