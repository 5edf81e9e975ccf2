/*
 * Shows a borderless, dimmed dialog that hosts one caller-supplied view above two optional text
 * lines. setView must run before the first show, because onCreate adds the stored view to a
 * container that it builds. onCreate creates all child views fresh and stores each in a builder
 * field. It then applies the builder's dim amount, cancel flag, colour, corner radius, progress
 * maximum, animation speed and label texts.
 */
package com.bramelio.plugin.view.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LoadingDialog extends Dialog {
    private View mView;
    private d progressView;
    private g animationView;
    final h builder;

    public LoadingDialog(h builder, Context context) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The nesting is b_2, then a vertical LinearLayout holding the view container, the title
        // label and the details label, and the b_2 instance becomes the content view.
        builder.background = new b_2(this.getContext());
        builder.background.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.background.setPadding(
                l.dip2px(this.getContext(), 16),
                l.dip2px(this.getContext(), 16),
                l.dip2px(this.getContext(), 16),
                l.dip2px(this.getContext(), 16)
        );

        builder.background.setBackgroundColor(Color.TRANSPARENT);
        builder.bg_lout = new LinearLayout(this.getContext());
        builder.bg_lout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.bg_lout.setOrientation(LinearLayout.VERTICAL);
        builder.bg_lout.setGravity(Gravity.CENTER_HORIZONTAL);

        builder.container = new FrameLayout(this.getContext());
        builder.container.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        builder.label = new TextView(this.getContext());
        // Both labels start GONE so they take no space, and they become visible only when the
        // builder text is non-null; an empty string still shows the label.
        builder.label.setVisibility(View.GONE);
        builder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        builder.label.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lLabel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the title label gets vertical margins; the details label is added with bare
        // wrap-content params.
        lLabel.topMargin = l.dip2px(this.getContext(), 8);
        lLabel.bottomMargin = l.dip2px(this.getContext(), 8);

        builder.details_label = new TextView(this.getContext());
        builder.details_label.setVisibility(View.GONE);
        builder.details_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        builder.details_label.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lDetailsLabel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        builder.background.addView(builder.bg_lout);
        builder.bg_lout.addView(builder.container);
        builder.bg_lout.addView(builder.label, lLabel);
        builder.bg_lout.addView(builder.details_label, lDetailsLabel);
        setContentView(builder.background);

        Window window = getWindow();
        // A transparent window background leaves only the b_2 base colour and rounded corners
        // visible, while FLAG_DIM_BEHIND darkens the screen behind by builder.mDimAmount.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = builder.mDimAmount;
        window.setAttributes(params);

        // Outside touches never dismiss the dialog; whether the back key cancels it follows
        // builder.mCancellable alone.
        setCanceledOnTouchOutside(false);
        setCancelable(builder.mCancellable);

        builder.background.setBaseColor(builder.mWindowColor);
        builder.background.setCornerRadius(builder.mCornerRadius);

        ViewGroup.LayoutParams lView = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Dialog.onCreate runs once per dialog, so a view passed to setView after the first show
        // is stored but never added here.
        builder.container.addView(mView, lView);

        if (progressView != null) {
            progressView.setMax(builder.mMaxProgress);
        }

        if (animationView != null) {
            animationView.setAnimationSpeed(builder.mAnimateSpeed);
        }

        if (builder.mLabel != null) {
            builder.label.setText(builder.mLabel);
            builder.label.setVisibility(View.VISIBLE);
        }

        if (builder.mDetailsLabel != null) {
            builder.details_label.setText(builder.mDetailsLabel);
            builder.details_label.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress is ignored unless the hosted view is a d. With auto-dismiss on and a maximum of
     * 100, a value of 99 only updates the view, while 100 or more also dismisses the dialog. The
     * check reads builder.mMaxProgress, so it holds even before onCreate has set the view's
     * maximum.
     */
    public final void setProgress(int value) {
        if (progressView != null) {
            progressView.setProgress(value);
            if (builder.mIsAutoDismiss && value >= builder.mMaxProgress) {
                dismiss();
            }
        }
    }

    /**
     * A null view is ignored. A view may be both a d and a g, and a later view of neither kind
     * leaves the earlier typed references in place.
     */
    public final void setView(View view) {
        if (view != null) {
            if (view instanceof d) {
                progressView = (d) view;
            }

            if (view instanceof g) {
                animationView = (g) view;
            }

            mView = view;
        }
    }
}
