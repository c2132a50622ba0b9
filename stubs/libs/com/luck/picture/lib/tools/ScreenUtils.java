// Stand-in for PictureSelector 2.x (not served by any registry): screen size and dp helpers the app borrows from it.
package com.luck.picture.lib.tools;

import android.content.Context;

/** Screen metrics read from the context's resources. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
