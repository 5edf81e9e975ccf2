/*
 * Converts dp to pixels; adding 0.5 before truncating rounds to the nearest pixel.
 */
package com.bramelio.plugin.view.a;

import android.content.Context;

/** Unit conversion. */
class l {
    static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
