/*
 * Blocks repeated clicks with one shared timestamp: isNotFastClick returns true and records the
 * time only when more than DELAY milliseconds have passed.
 */
package com.calvevan.summer.utils

object PreventSpeedinessClick {
    private var lastClickTime: Long = 0
    var DELAY = 1000//定义一个点击间隔时间
        private set

    //点击不发快
    val isNotFastClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            // Example: with clicks at 0 and 1500 ms, both pass, but a click at 800 ms would be
            // refused.
            return if (time - lastClickTime > DELAY) {
                lastClickTime = time
                true
            } else {
                false
            }
        }
}
