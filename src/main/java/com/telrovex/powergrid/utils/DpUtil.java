/*
 * Converts dp to whole screen pixels by the display density, rounded.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;

public class DpUtil {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
