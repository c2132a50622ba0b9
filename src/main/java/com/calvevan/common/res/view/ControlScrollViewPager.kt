/*
 * A ViewPager whose swipe paging is off until setScanScroll(true) is called. While the flag is
 * false, both touch handlers return false without reaching ViewPager.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ControlScrollViewPager : ViewPager {

    /**
     * Starts false, so a newly built pager ignores swipes.
     */
    private var isCanScroll = false

    fun setScanScroll(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return isCanScroll && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isCanScroll && super.onTouchEvent(ev)
    }
}
