/*
 * Shared base for the Robolectric tests. It starts one StandInServer per test class, on the port
 * from the http.proxyPort system property and with the platform from -Dplatform (default quick),
 * and stops it after the class. launch runs the splash and opens GameActivity from the intent the
 * splash starts. waitFor, result, dialog and click stand in for a player's waiting and tapping,
 * and role and payParams build the maps the example passes to the SDK.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.jallafen.gamesdk.quicksdk.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.BindException;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The game's host under Robolectric: the server stand-in on the proxy port, the launcher, the player's hands. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    /** The in-process server, or null when one started from the shell answers. */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            server = StandInServer.start(Integer.getInteger("http.proxyPort"), System.getProperty("platform", "quick"));
        } catch (BindException e) {
            // The port is taken, so a server started from the shell is assumed to answer; callers
            // must check server for null before using it.
            server = null;
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the launcher's splash and follows it to the game's activity, as a player's tap does. */
    protected static GameActivity launch(boolean grantPermissions) {
        if (grantPermissions) {
            // Granted before the splash starts, so the SDK finds them already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One simulated second covers the splash's delayed onSplashStop, whose started intent is
        // read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall-clock time. Each round idles the main looper so posted
        // callbacks run, then sleeps 10 ms so background threads can post more; on timeout it
        // throws AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the game's n-th result and gives it. */
    protected static String result(GameActivity game, int n) throws InterruptedException {
        waitFor(() -> game.results.size() >= n);
        // n counts from 1, so result 1 is results.get(0).
        return game.results.get(n - 1);
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void click(int which) {
        // Idling afterwards runs whatever the click posted to the main looper.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static HashMap<String, Object> role(int reportId) {
        HashMap<String, Object> role = new HashMap<>();
        // ReportId is an int; the other values are strings.
        role.put("ReportId", reportId);
        role.put("serverId", "s1");
        role.put("serverName", "一区");
        role.put("roleId", "r42");
        role.put("roleName", "勇者");
        role.put("roleLevel", "12");
        role.put("roleVipLevel", "3");
        role.put("roleCreateTime", "1765843200");
        role.put("moneyNum", "880");
        role.put("roleLevelUpTime", "1765929600");
        return role;
    }

    protected static HashMap<String, Object> payParams(int money) {
        HashMap<String, Object> pay = new HashMap<>();
        pay.put("money", money);
        pay.put("productID", "gem60");
        pay.put("productName", "60钻石");
        pay.put("productDesc", "60钻石");
        pay.put("roleID", "r42");
        pay.put("roleName", "勇者");
        pay.put("roleLevel", "12");
        pay.put("serverID", "s1");
        pay.put("serverName", "一区");
        return pay;
    }
}
