/*
 * Shares one click timer across the whole process, so callers can drop clicks that come within
 * DELAY milliseconds of the last accepted one.
 */
package com.calvevan.wisdomwork.utils

object PreventSpeedinessClick {
    private var lastClickTime: Long = 0
    val DELAY: Int = 1000    //时间间隔(毫秒)

    fun isNotFastClick(): Boolean {
            val currentClickTime = System.currentTimeMillis()
            val flag: Boolean
            val timeD = currentClickTime - lastClickTime
            // Rejected clicks leave lastClickTime unchanged.
            if (timeD > DELAY) {
                flag = true
                lastClickTime = currentClickTime
            } else {
                flag = false
            }
            return flag
        }

}
