/*
 * Converts dp to whole pixels using the system density, rounding to nearest: 10dp at 2.75 gives
 * 28.
 */
package com.calvevan.common.res.utils;

import android.content.res.Resources;

public class SizeUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
