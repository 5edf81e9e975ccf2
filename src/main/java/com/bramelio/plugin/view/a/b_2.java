/*
 * A FrameLayout whose background is one GradientDrawable. Each setter changes that drawable and
 * sets it again as the background, so the color and the corner radius build up on the same object.
 */
package com.bramelio.plugin.view.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/** Background layout painting a rounded rectangle behind its children. */
class b_2 extends FrameLayout {
    private final GradientDrawable mBackground = new GradientDrawable();

    public b_2(Context context) {
        super(context);
    }

    public void setBaseColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    public void setCornerRadius(float radius) {
        // Takes dp, which l.dip2px rounds to whole pixels.
        mBackground.setCornerRadius(l.dip2px(getContext(), radius));
        setBackground(mBackground);
    }
}
