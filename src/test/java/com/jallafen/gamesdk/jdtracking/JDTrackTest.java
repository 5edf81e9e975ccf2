/*
 * Robolectric tests of JDTrack's tracking reports and of the device identity that JDTrack and
 * ParamsBean read. Report tests call JDTrack and read back the JSON that the class-wide
 * StandInServer records. They count from the reports already present when the test starts, because
 * earlier tests' reports stay on the server. Identity tests set values on Robolectric's shadows,
 * and replacePermission takes permissions away or gives them back.
 */
package com.jallafen.gamesdk.jdtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import example.GameHost;

/** Tracking reports and the device identity they carry. */
public class JDTrackTest extends GameHost {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Puts a manifest permission in place of another (null: none), as a user's settings can take one away. */
    private void replacePermission(String held, String by) {
        // indexOf picks the first slot equal to held, so a held of null refills a slot emptied
        // earlier; a held permission that is not in the list gives -1, and the write then throws.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(held)] = by;
    }

    /** The next report the reporting server records. */
    private JSONObject nextReport(int index) throws Exception {
        // index counts from zero over all recorded reports, and the wait lasts up to ten seconds.
        waitFor(() -> server.reports.size() > index);
        return new JSONObject(server.reports.get(index));
    }

    @Test
    public void reportsCarryTheirEventAndTheDeviceContext() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int n = server.reports.size();
        // The first initReport is recorded as install, and the repeat call as startup.
        JDTrack.initReport(game, "key1", "7", true);
        JSONObject install = nextReport(n);
        assertEquals("install key1 7", install.getString("what") + " " + install.getString("app_key") + " " + install.getString("packageId"));
        assertEquals(JDTrack.getOAID(), install.getJSONObject("context").getString("oa_id"));
        JDTrack.initReport(game, "key1", "7", true);
        assertEquals("startup", nextReport(n + 1).getString("what"));
        JDTrack.loginReport(game, "10001");
        // Each report is awaited before the next call is made, so the joined kinds also check
        // their order.
        String whats = nextReport(n + 2).getString("what");
        JDTrack.resgisterReport(game, "10001");
        whats += " " + nextReport(n + 3).getString("what");
        JDTrack.startpayReport(game, "6.00", "SO1", "10001");
        whats += " " + nextReport(n + 4).getString("what");
        JDTrack.paymentReport(game, "6.00", "SO1", "10001");
        assertEquals("login register startpay payment", whats + " " + nextReport(n + 5).getString("what"));
        // The objects are compared as text, so key order counts as well as values; pay_status is
        // "1" even though paymentReport takes no status.
        assertEquals("{\"amount\":\"6.00\",\"ordernum\":\"SO1\",\"game_user_id\":\"10001\",\"pay_status\":\"1\"}",
                nextReport(n + 5).getJSONObject("other_params").toString());
    }

    @Test
    public void initReportAsksForPhoneStateWhenMissingAndResumes() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        replacePermission(Manifest.permission.READ_PHONE_STATE, null);
        int n = server.reports.size();
        // Without READ_PHONE_STATE, initReport asks for it with code 1001 and holds its report;
        // the final count shows that only one report was sent.
        JDTrack.initReport(game, "key1", "7", true);
        assertEquals(1001, shadowOf(game).getLastRequestedPermission().requestCode);
        replacePermission(null, Manifest.permission.READ_PHONE_STATE);
        // The grant resumes the held initReport, which then sends install.
        JDTrack.onRequestPermissionsResult(game, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("install", nextReport(n).getString("what"));
        assertEquals(n + 1, server.reports.size());
    }

    @Test
    public void deviceIdIsImeiElseOaid() throws Exception {
        // With no IMEI set, JDTrack falls back to the OAID and ParamsBean to the local MAC
        // address.
        assertEquals(JDTrack.getOAID(), JDTrack.getDeviceId(app));
        assertEquals(ParamsBean.getLocalMacAddress(app), ParamsBean.getDeviceId(app));
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        assertEquals("861234567890123", JDTrack.getDeviceId(app));
        assertEquals("861234567890123", ParamsBean.getDeviceId(app));
        // As on Android 10 and later, reading the IMEI throws though the permission is granted.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // When reading the IMEI throws, the OAID is used again and the report context's imei
        // becomes UNKNOWN.
        assertEquals(JDTrack.getOAID(), JDTrack.getDeviceId(app));
        assertEquals(JDTrack.UNKNOWN, ParamsBean.getParams(app, "key1", "login", "7", "o1", null).getJSONObject("context").getString("imei"));
    }

    @Test
    public void identityIsUnknownWhereNotAllowedOrEmpty() {
        assertEquals(JDTrack.UNKNOWN, JDTrack.getandroid(app));
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ParamsBean.getAndroidId(app));
        // A subscriber id made only of zeros counts as empty.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("000000000000000");
        assertEquals(JDTrack.UNKNOWN, ParamsBean.getIMSI(app));
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
        assertEquals("460011234567890", ParamsBean.getIMSI(app));
        // With both permissions gone, each getter gives UNKNOWN, even for the IMSI set above, so
        // the permission check comes before the read.
        replacePermission(Manifest.permission.READ_PHONE_STATE, null);
        replacePermission(Manifest.permission.ACCESS_WIFI_STATE, null);
        assertFalse(ParamsBean.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertEquals("unknown unknown unknown", ParamsBean.getIMSI(app) + " " + JDTrack.getIMEI(app) + " " + ParamsBean.getLocalMacAddress(app));
    }
}
