package com.calvevan.recordlesson.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager whose swiping can be switched off, and which tells when the user swipes past its first
 * or last page (onSlide) and whether the last drag went towards the next page (draggedForward).
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    interface PageStateChangeListener {
        fun onSlide()
        fun onPageSelected(position: Int)
    }

    private var noScroll = false
    private var listener: PageStateChangeListener? = null
    private var dragging = false
    private var moved = false
    private var downX = 0f

    /** True when the finger of the last drag ended left of where it went down. */
    var draggedForward = false
        private set

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_DRAGGING) {
                    dragging = true
                    moved = false
                } else if (state == SCROLL_STATE_SETTLING) {
                    moved = true
                } else if (state == SCROLL_STATE_IDLE) {
                    // A drag that settled nowhere new went past an end.
                    if (dragging && !moved) listener?.onSlide()
                    dragging = false
                }
            }

            override fun onPageSelected(position: Int) {
                listener?.onPageSelected(position)
            }
        })
    }

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    fun setPageChangeListener(listener: PageStateChangeListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x else draggedForward = ev.x < downX
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onInterceptTouchEvent(ev)
}
