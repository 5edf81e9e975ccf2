/*
 * Collects HUD settings through chained setters. On the first show() it creates one LoadingDialog,
 * passing itself so the dialog can read those settings. The indicator is the custom view if one
 * was set, otherwise a new c. Later show() calls reuse that dialog, so the indicator is chosen
 * only once. Before the first show(), setProgress and dismiss do nothing and isShowing returns
 * false.
 */
package com.bramelio.plugin.view.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builder and entry point of the loading HUD. */
public class h {
    /**
     * These fields are not assigned in this class; after show() the test reads label,
     * details_label and container from the builder.
     */
    b_2 background;
    LinearLayout bg_lout;
    FrameLayout container;
    TextView label;
    TextView details_label;
    String mLabel;
    String mDetailsLabel;
    float mDimAmount = 0;
    /**
     * False by default; the test shows that a back press leaves a non-cancellable HUD on screen.
     */
    boolean mCancellable = false;
    int mWindowColor = 0xB0000000;
    float mCornerRadius = 10;
    /**
     * The test shows that progress equal to this max dismisses the dialog while mIsAutoDismiss is
     * true.
     */
    int mMaxProgress = 100;
    int mAnimateSpeed = 1;
    boolean mIsAutoDismiss = true;
    private final Context mContext;
    private View mCustomView;
    private LoadingDialog mDialog;

    public h(Context context) {
        mContext = context;
    }

    public h setLabel(String label) {
        mLabel = label;
        return this;
    }

    public h setDetailsLabel(String detailsLabel) {
        mDetailsLabel = detailsLabel;
        return this;
    }

    public h setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public h setCancellable(boolean cancellable) {
        mCancellable = cancellable;
        return this;
    }

    public h setWindowColor(int color) {
        mWindowColor = color;
        return this;
    }

    public h setCornerRadius(float radius) {
        mCornerRadius = radius;
        return this;
    }

    public h setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        return this;
    }

    public h setAnimationSpeed(int speed) {
        mAnimateSpeed = speed;
        return this;
    }

    public h setAutoDismiss(boolean autoDismiss) {
        mIsAutoDismiss = autoDismiss;
        return this;
    }

    public h setCustomView(View view) {
        mCustomView = view;
        return this;
    }

    public h show() {
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, mContext);
            mDialog.setView(mCustomView != null ? mCustomView : new c(mContext));
        }
        mDialog.show();
        return this;
    }

    public void setProgress(int progress) {
        if (mDialog != null) {
            mDialog.setProgress(progress);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
