/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating so the result rounds: 10
 * dp at density 2.75 gives 27.5 + 0.5 = 28 px. dp2px reads the density of the given context,
 * dip2px the system's.
 */
package com.calvevan.wisdomwork.utils

import android.content.Context
import android.content.res.Resources

object DisplayUtil {
    /**
     * dp 转 px，四舍五入
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 按系统屏幕密度把 dp 转成 px
     */
    fun dip2px(dpValue: Float): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
