/*
 * A ViewPager that ignores the horizontal scrolling of its child views when it decides whether a
 * drag should change pages.
 */
package com.calvevan.recordlesson.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {

    public constructor(context : Context , attributeSet : AttributeSet?) : super(context , attributeSet) {

    }


    /**
     * The base class recurses back through this override, so checkV is false at every level.
     */
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return super.canScroll(v, false, dx, x, y)
    }
}
