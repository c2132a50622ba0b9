/*
 * Thin helpers. Rotation is handed to the camera library's own Utils.rotate. getScreenPix fills a
 * fresh DisplayMetrics from the activity's default display, giving its pixel size and density.
 */
package com.calvevan.wisdomwork.utils

import android.app.Activity
import android.graphics.Bitmap
import android.util.DisplayMetrics

object Utils {
    /**
     * 图片顺时针旋转 degrees 度
     */
    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? = com.tfedu.camera.utils.Utils.rotate(bitmap, degrees)

    /**
     * 屏幕宽高
     */
    fun getScreenPix(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return metrics
    }
}
