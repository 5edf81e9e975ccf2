/*
 * A bare Activity that passes each lifecycle and result callback on to the Project from
 * ProjectManager, and records every SDK callback as a line in results. onCreate hands over the
 * activity, sets the account listener and then starts init. On the way in, super runs before the
 * Project. On the way out (pause, stop, destroy), the Project runs first, while the activity is
 * still in its earlier state. GameHost.result reads results to wait for each step.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallafen.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.jallafen.gamesdk.common.utils_base.parse.project.Project;
import com.jallafen.gamesdk.common.utils_base.parse.project.ProjectManager;

import java.util.ArrayList;
import java.util.List;

/** The example's game: drives the Project the SDK loaded and forwards its activity's life to it. */
public class GameActivity extends Activity {
    /**
     * Taken once, when the activity is constructed, before onCreate runs.
     */
    public final Project project = ProjectManager.getInstance().getProject();
    /** Each callback's result, in order, as "action onSuccess value" or "action onFailure code msg". */
    public final List<String> results = new ArrayList<>();

    /**
     * The type argument only sets the listener's type; values are joined as text, so a null shows
     * as "null".
     */
    public <T> CallBackListener<T> print(final String action) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T t) {
                record(action + " onSuccess " + t);
            }

            @Override
            public void onFailure(int code, String msg) {
                record(action + " onFailure " + code + " " + msg);
            }
        };
    }

    /**
     * Prints as well as records, so the example's output shows each result.
     */
    private void record(String result) {
        System.out.println(result);
        results.add(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        project.onCreate(this, savedInstanceState);
        // Set before init is called, so the account listener is in place before any SDK flow
        // starts.
        project.setAccountCallBackLister(this.<Bundle>print("account"));
        project.init(this, this.<String>print("init"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        project.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        project.onResume(this);
    }

    @Override
    protected void onPause() {
        project.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        project.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        project.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        project.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        project.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        project.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        project.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
