/*
 * Runs one player session from start to finish against the Project that the SDK loads: launch,
 * init, login, role info, pay, logout, tracking reports and exit. Each step waits for the next
 * numbered entry in GameActivity.results. The stored platform_toggle decides whether the jd
 * dialogs are filled in.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.parse.project.ProjectManager;
import com.jallafen.gamesdk.jdtracking.JDTrack;

import org.junit.Test;

/**
 * The example: plays the game's part from the launcher on and prints each result.
 * mvn test -Dtest=ExampleGame (add -Dplatform=jd for the JD platform).
 */
public class ExampleGame extends GameHost {
    @Test
    public void play() throws Exception {
        System.out.println("Project: " + ProjectManager.getInstance().getProject().getClass().getName());
        GameActivity game = launch(true);
        result(game, 1);
        // The toggle is stored after start, so the test waits until it is non-empty before
        // branching on it.
        waitFor(() -> !SPUtils.getInstance(game).getString("platform_toggle").isEmpty());
        boolean jd = SPUtils.getInstance(game).getString("platform_toggle").equals("jd");
        System.out.println("platform_toggle: " + SPUtils.getInstance(game).getString("platform_toggle"));

        game.project.login(game);
        if (jd) {
            // The jd login form's first two children are taken as the user name and password
            // fields.
            LinearLayout form = (LinearLayout) shadowOf(dialog()).getView();
            ((EditText) form.getChildAt(0)).setText("player1");
            ((EditText) form.getChildAt(1)).setText("secret1");
        }
        click(DialogInterface.BUTTON_POSITIVE);
        result(game, 2);

        game.project.submitRoleInfo(game, role(1010));
        game.project.pay(game, payParams(600), game.<Boolean>print("pay"));
        if (jd) {
            waitFor(() -> "支付".equals(String.valueOf(shadowOf(dialog()).getTitle())));
            click(DialogInterface.BUTTON_POSITIVE);
        }
        result(game, 3);

        game.project.logout(game);
        result(game, 4);

        JDTrack.initReport(game, "example_app_key", "7", true);
        JDTrack.loginReport(game, "10001");
        JDTrack.startpayReport(game, "6.00", "order1", "10001");
        // Reports can only be counted when the server runs in this process.
        if (server != null) {
            waitFor(() -> server.reports.size() >= 3);
        }

        game.project.exit(game, game.<Boolean>print("exit"));
        // The exit confirmation is the latest dialog shown.
        click(DialogInterface.BUTTON_POSITIVE);
        result(game, 5);
    }
}
