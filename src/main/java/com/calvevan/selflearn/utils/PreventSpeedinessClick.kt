/*
 * Throttles clicks with one timestamp shared by every caller: a click counts only if more than
 * DELAY milliseconds have passed since the last accepted one.
 */
package com.calvevan.selflearn.utils

/**
 * 防止快速重复点击
 */
object PreventSpeedinessClick {

    private var DELAY = 1000
    private var lastClickTime: Long = 0


    fun getDELAY(): Int {
        return PreventSpeedinessClick.DELAY
    }

    fun isNotFastClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            var isNotFastClick = false
            // Example: last accepted at 5000 ms, a call at 5800 returns false and keeps 5000,
            // while a call at 6001 returns true and records 6001.
            if (currentTime - lastClickTime > DELAY) {
                isNotFastClick = true
                lastClickTime = currentTime
            }
            return isNotFastClick
        }
}
