/*
 * Throttles clicks with one timestamp shared by every caller of this object, so an accepted click
 * on one view blocks clicks on all others.
 */
package com.calvevan.parents.utils

/***
 * 防止快速点击类
 *
 */
object PreventSpeedinessClick {
    private var lastClickTime: Long = 0
    /***
     * 点击间隔时间 毫秒
     */
    var DELAY = 0
        private set

    init {
        DELAY = 1000
    }

    /***
     * 是否不是快速点击
     *
     */
    val isNotFastClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            // The comparison is strict: if the last accepted click was at 5000 ms, a read at 5800
            // or 6000 returns false and one at 6001 returns true; rejected reads leave
            // lastClickTime unchanged.
            if (time - lastClickTime > DELAY) {
                lastClickTime = time
                return true
            }
            return false
        }
}
