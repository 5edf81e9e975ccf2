/*
 * End-to-end Robolectric tests of the JDGame project as the game's activity drives it. They run
 * against a shared HTTP test server whose platform field decides what init answers. Helpers
 * inherited from GameHost launch the game, click dialog buttons and read results. game.print(tag)
 * returns a callback whose calls are recorded in game.results as text such as pay onSuccess true.
 * result(game, n) reads the nth entry counting from 1, so result(game, 2) and game.results.get(1)
 * are the same entry.
 */
package com.jallafen.gamesdk.fx;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.parse.project.ProjectManager;
import com.jallafen.gamesdk.jd.controller.JDLogin;
import com.jallafen.gamesdk.jdtracking.JDTrack;
import com.jallafen.gamesdk.project.ProjectApplication;
import com.jallafen.gamesdk.quicksdk.QuickSDKCode;
import com.jallafen.gamesdk.quicksdk.SplashActivity;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import example.GameActivity;
import example.GameHost;
import server.StandInServer;

/** The app start, splash and each JDGame call as the game drives them, and the rules and error paths they rest on. */
public class JDGameTest extends GameHost {
    /**
     * The two permissions the game requests, passed back with each permission result.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @After
    public void reset() {
        // Payment and server.platform are static state shared by all tests. Resetting them keeps
        // one test's pay answer or platform from carrying over into the next.
        Payment.getInstance().setAnswerPaid(false);
        server.platform = "quick";
    }

    /** The game's activity once init has stored the server's platform. */
    private static GameActivity initialized(String platform) throws Exception {
        // Set before launch, because init asks the server during start-up.
        server.platform = platform;
        GameActivity game = launch(true);
        assertEquals("init onSuccess 初始化成功", result(game, 1));
        // Waits until the platform is in the preferences; the exit test writes this same key
        // directly to switch platforms.
        waitFor(() -> SPUtils.getInstance(game).getString("platform_toggle").equals(platform));
        return game;
    }

    /** Logged in as a player does on the platform's screen: result 2 is the login. */
    private static GameActivity loggedIn(String platform) throws Exception {
        GameActivity game = initialized(platform);
        game.project.login(game);
        // Only the jd platform shows the JD login form; on quick, the same positive click confirms
        // the dialog that platform shows.
        if (platform.equals("jd")) {
            fillJDLogin("player1", "pw1");
        }
        click(BUTTON_POSITIVE);
        assertTrue(result(game, 2).contains("code=1000"));
        return game;
    }

    private static void fillJDLogin(String account, String password) {
        // Checks the login title first so the fields are filled in the right dialog. Child 0 is
        // the account and child 1 the password, in the order JDLogin adds them.
        assertEquals("登录", shadowOf(dialog()).getTitle());
        LinearLayout form = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
    }

    private static String token(GameActivity game) {
        // Empty after a logout or a switch, because both store an empty access_token.
        return SPUtils.getInstance(game).getString("access_token");
    }

    @Test
    public void appStartLoadsJDGameAndStartsTracking() {
        // ProjectApplication must have loaded JDGame into ProjectManager at start-up. Tracking's
        // OAID must match the one in the oaid preferences, or be empty when none is stored.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProjectApplication);
        assertTrue(ProjectManager.getInstance().getProject() instanceof JDGame);
        String oaid = RuntimeEnvironment.getApplication().getSharedPreferences("oaid", 0).getString("oaid", "");
        assertEquals(oaid, JDTrack.getOAID());
    }

    @Test
    public void splashIsWhiteThenOpensTheGameAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Advancing the main looper by one second lets the splash start GameActivity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initStoresThePlatformAndRefusesNullArguments() throws Exception {
        GameActivity game = initialized("quick");
        // A null activity is refused with code 1004, recorded as the second result after the
        // successful start-up init.
        game.project.init(null, game.<String>print("init"));
        assertEquals("init onFailure 1004 activity or callBackListener 为空", result(game, 2));
    }

    @Test
    public void initWaitsForPermissionsAndToastsWhenDenied() throws Exception {
        // After launch(false) the game has requested permissions with code 10171, and init has not
        // run yet.
        GameActivity game = launch(false);
        assertEquals(10171, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(10171, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("权限已被用户拒绝", ShadowToast.getTextOfLatestToast());
        // A result for a different request code must be ignored, so nothing is recorded.
        game.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(game.results.isEmpty());
        // Only a granted result for 10171 lets init run, and its success becomes the first result.
        game.onRequestPermissionsResult(10171, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("init onSuccess 初始化成功", result(game, 1));
    }

    @Test
    public void jdInitFailureReachesTheGame() throws Exception {
        // With the server down, the init request fails with status 0 and the default failure text.
        // The finally block restarts the server on the same port so later tests can reach it.
        server.stop();
        try {
            GameActivity game = launch(true);
            assertEquals("init onFailure 0 初始化失败", result(game, 2));
        } finally {
            server = StandInServer.start(Integer.getInteger("http.proxyPort"), "quick");
        }
    }

    @Test
    public void quickLoginIsCheckedByTheServerThenLogsIntoJD() throws Exception {
        GameActivity game = loggedIn("quick");
        // Entry 1 is the login result, carrying the user name from the server's check. The stored
        // token is 32 characters long.
        assertTrue(game.results.get(1).contains("user_name=eLang"));
        assertEquals(32, token(game).length());
    }

    @Test
    public void quickLoginCancelAndRefusedCheckGive1001() throws Exception {
        GameActivity game = initialized("quick");
        game.project.login(game);
        // Cancelling the platform's login gives 1001, and so does a login check with an empty
        // token.
        click(BUTTON_NEGATIVE);
        assertTrue(result(game, 2).contains("code=1001"));
        QuickSDKCode.getInstance().quicksdk_checkLogin(game, "", "123456", game.print("account"));
        assertTrue(result(game, 3).contains("code=1001"));
    }

    @Test
    public void quickSwitchAndLogoutGoThroughQuickSDK() throws Exception {
        GameActivity game = loggedIn("quick");
        // On quick, switchAccount and logout both report 1002 and clear the token. The 1003 switch
        // result comes only when QuickSDK's switch notifier fires.
        game.project.switchAccount(game);
        assertTrue(result(game, 3).contains("code=1002"));
        game.project.logout(game);
        assertTrue(result(game, 4).contains("code=1002"));
        assertEquals("", token(game));
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        assertTrue(result(game, 5).contains("code=1003"));
    }

    @Test
    public void jdAccountUsesJDScreens() throws Exception {
        GameActivity game = loggedIn("jd");
        assertTrue(game.results.get(1).contains("user_name=player1"));
        // A wrong password sent through fxLogin gives 1001, delivered through onSuccess.
        JDLogin.getInstance().fxLogin(game, "player1", "wrong", game.print("account"));
        assertTrue(result(game, 3).contains("code=1001"));
        // Switching reports 1003, empties the token and reopens the JD login form, which is then
        // filled and confirmed for a new 1000.
        game.project.switchAccount(game);
        assertTrue(result(game, 4).contains("code=1003"));
        assertEquals("", token(game));
        fillJDLogin("player1", "pw1");
        click(BUTTON_POSITIVE);
        assertTrue(result(game, 5).contains("code=1000"));
        game.project.logout(game);
        assertTrue(result(game, 6).contains("code=1002"));
    }

    @Test
    public void quickPayIsCheckedByTheServer() throws Exception {
        GameActivity game = loggedIn("quick");
        // While Payment answers unpaid, the pay ends as onSuccess false rather than as a failure.
        game.project.pay(game, payParams(600), game.print("pay"));
        assertEquals("pay onSuccess false", result(game, 3));
        Payment.getInstance().setAnswerPaid(true);
        String before = server.lastOrderNo;
        game.project.pay(game, payParams(600), game.print("pay"));
        // Polls until the server has seen a new order number, so markPaid targets the second order
        // and not the first.
        while (server.lastOrderNo.equals(before)) {
            Thread.sleep(10);
        }
        server.markPaid(server.lastOrderNo);
        assertEquals("pay onSuccess true", result(game, 4));
        // A failure notice for the first order, and a check of an order the server does not know,
        // each give failure 1008.
        QuickSDK.getInstance().getPayNotifier().onFailed(before, "failed", "");
        assertEquals("pay onFailure 1008 支付失败", result(game, 5));
        QuickSDKCode.getInstance().quicksdk_checkPay(game, "SO-unknown", game.print("pay"));
        assertEquals("pay onFailure 1008 支付失败", result(game, 6));
    }

    @Test
    public void quickChecksWithoutAnAnswerStillReportFailure() throws Exception {
        GameActivity game = initialized("quick");
        // With no server running, a pay check fails at the request and still reports 1008.
        server.stop();
        HttpServer empty = null;
        try {
            QuickSDKCode.getInstance().quicksdk_checkPay(game, "SO1", game.print("pay"));
            assertEquals("pay onFailure 1008 支付失败", result(game, 2));
            // A game server that answers with an empty body.
            empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
            // A length of -1 sends status 200 with no body. The empty answer is not JSON, so the
            // login check below gives 1001 and the pay check gives 1008.
            empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
            empty.start();
            QuickSDKCode.getInstance().quicksdk_checkLogin(game, "t1", "123456", game.print("account"));
            assertTrue(result(game, 3).contains("code=1001"));
            QuickSDKCode.getInstance().quicksdk_checkPay(game, "SO1", game.print("pay"));
            assertEquals("pay onFailure 1008 支付失败", result(game, 4));
        } finally {
            if (empty != null) {
                empty.stop(0);
            }
            // Restarted in finally so later tests find the server again, even if an assertion
            // failed.
            server = StandInServer.start(Integer.getInteger("http.proxyPort"), "quick");
        }
    }

    @Test
    public void payWithoutLoginFailsToCreateTheOrder() throws Exception {
        GameActivity game = initialized("quick");
        game.project.pay(game, payParams(600), game.print("pay"));
        // Without a login the stored token is empty, and the server's own message reaches the game
        // with code 1008.
        assertEquals("pay onFailure 1008 请先登录", result(game, 2));
    }

    @Test
    public void jdPayShowsThePayPageThenChecksTheOrder() throws Exception {
        GameActivity game = loggedIn("jd");
        // The first round closes the page unpaid; the second marks the new order paid before
        // closing. The check on dismiss then reports false and true, as results 3 and 4.
        for (boolean paid : new boolean[]{false, true}) {
            game.project.pay(game, payParams(600), game.print("pay"));
            // The pay dialog appears only after order/create has answered on the main thread, so
            // the test waits for its title.
            waitFor(() -> dialog().isShowing() && "支付".equals(String.valueOf(shadowOf(dialog()).getTitle())));
            WebView page = (WebView) shadowOf(dialog()).getView();
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("r=order/paypage&session="));
            if (paid) {
                server.markPaid(server.lastOrderNo);
            }
            click(BUTTON_POSITIVE);
            assertEquals("pay onSuccess " + paid, result(game, paid ? 4 : 3));
        }
    }

    @Test
    public void exitAsksFirstAndCancelCallsNothing() throws Exception {
        GameActivity game = initialized("quick");
        for (String platform : new String[]{"quick", "jd"}) {
            SPUtils.getInstance(game).put("platform_toggle", platform);
            // Counting the results before each round makes the checks work however many results
            // earlier rounds added.
            int before = game.results.size();
            game.project.exit(game, game.<Boolean>print("exit"));
            assertEquals("是否退出游戏?", shadowOf(dialog()).getMessage());
            click(BUTTON_NEGATIVE);
            assertEquals(before, game.results.size());
            game.project.exit(game, game.<Boolean>print("exit"));
            click(BUTTON_POSITIVE);
            assertEquals("exit onSuccess true", result(game, before + 1));
        }
    }

    @Test
    public void roleReportStoresWhatPayReadsAndTellsQuickSDK() throws Exception {
        GameActivity game = initialized("quick");
        // Clearing the log first leaves only the messages from these two submissions.
        ShadowLog.clear();
        game.project.submitRoleInfo(game, role(1010));
        game.project.submitRoleInfo(game, role(1011));
        SPUtils sp = SPUtils.getInstance(game);
        // The preferences keep the second submission's values. QuickSDK logs the first call with
        // create=true and the second with create=false.
        assertEquals("3 880 1765929600", sp.getString("vip") + " " + sp.getString("moneyNum") + " " + sp.getString("roleLevelUpTime"));
        assertEquals("setGameRoleInfo create=true role=r42 勇者, setGameRoleInfo create=false role=r42 勇者", quickSdkLog());
    }

    @Test
    public void lifecycleIsForwardedToQuickSDK() {
        GameActivity game = launch(true);
        ShadowLog.clear();
        JDGame project = (JDGame) game.project;
        project.onStart(game);
        project.onResume(game);
        project.onPause(game);
        project.onStop(game);
        project.onRestart(game);
        project.onNewIntent(game, new Intent());
        project.onActivityResult(game, 1, 0, null);
        project.onDestroy(game);
        // Each forwarded call must be logged under the QuickSDK tag, in the order it was made.
        assertEquals("onStart, onResume, onPause, onStop, onRestart, onNewIntent, onActivityResult, onDestroy", quickSdkLog());
    }

    private static String quickSdkLog() {
        // Joins the messages logged under the QuickSDK tag, in order, separated by commas.
        return ShadowLog.getLogsForTag("QuickSDK").stream().map(l -> l.msg).collect(Collectors.joining(", "));
    }
}
