/*
 * Adds two callbacks to the doodle library's gesture handling. onDown notifies the listener before
 * the library handles the touch, and onScaleEnd notifies it after the library has finished the
 * pinch.
 */
package com.calvevan.recordlesson.view

import android.view.MotionEvent
import cn.forward.androids.ScaleGestureDetectorApi27
import cn.hzw.doodle.DoodleOnTouchGestureListener
import cn.hzw.doodle.DoodleView

/**
 * The doodle gestures, also telling the marking page when a touch begins and a pinch ends.
 */
class MyDoodleOnTouchGestureListener(doodle: DoodleView?, private val listener: ISelectionListener) :
        DoodleOnTouchGestureListener(doodle, listener) {

    /**
     * This extends the library's interface, so one object serves both the library's selection
     * callbacks and these two.
     */
    interface ISelectionListener : DoodleOnTouchGestureListener.ISelectionListener {
        fun onDown()
        fun onScaleEnd(detector: ScaleGestureDetectorApi27?)
    }

    override fun onDown(e: MotionEvent): Boolean {
        listener.onDown()
        return super.onDown(e)
    }

    override fun onScaleEnd(detector: ScaleGestureDetectorApi27) {
        super.onScaleEnd(detector)
        listener.onScaleEnd(detector)
    }
}
