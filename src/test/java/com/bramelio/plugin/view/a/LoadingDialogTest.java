/*
 * Robolectric tests of h, each run on a newly set-up Activity. The HUD is inspected through h's
 * package-visible fields and through ShadowDialog's latest dialog.
 */
package com.bramelio.plugin.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The loading HUD shows its labels and indicator, auto-dismisses at max, and cancels on back only when cancellable. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through to resumed, so dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showShowsLabelsAndDefaultIndicator() {
        h hud = new h(activity).setLabel("加载中").setDetailsLabel("请稍候").show();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(hud.isShowing());
        assertEquals("加载中", hud.label.getText().toString());
        assertEquals("请稍候", hud.details_label.getText().toString());
        assertTrue(hud.label.isShown());
        assertTrue(hud.details_label.isShown());
        // With no custom view set, the container must hold exactly one child, and it must be a c.
        assertEquals(1, hud.container.getChildCount());
        assertTrue(hud.container.getChildAt(0) instanceof c);
        assertTrue(hud.container.getChildAt(0).isShown());
    }

    @Test
    public void progressDismissesAtMaxOnly() {
        h hud = new h(activity).show();
        // 99 of the default max of 100 keeps the HUD open; reaching 100 dismisses it.
        hud.setProgress(99);
        assertTrue(hud.isShowing());
        hud.setProgress(100);
        assertFalse(hud.isShowing());

        // With auto-dismiss turned off, the same progress leaves the HUD showing.
        h kept = new h(activity).setAutoDismiss(false).show();
        kept.setProgress(100);
        assertTrue(kept.isShowing());
    }

    @Test
    public void backCancelsOnlyWhenCancellable() {
        h fixed = new h(activity).show();
        // A back press on a HUD whose cancellable setting was left at false must leave it showing.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(fixed.isShowing());

        h cancellable = new h(activity).setCancellable(true).show();
        // getLatestDialog now returns the second HUD's dialog. Backing out closes only that one,
        // so the first HUD stays up.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(cancellable.isShowing());
        assertTrue(fixed.isShowing());
    }
}
