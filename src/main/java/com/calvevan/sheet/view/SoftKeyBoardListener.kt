/*
 * On every global layout, compares the window's visible height with a stored baseline; the first
 * layout only records it. A change of more than 200 px is reported and becomes the new baseline.
 * Smaller changes leave the baseline as it is.
 */
package com.calvevan.sheet.view

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 软键盘显示/隐藏监听：watches the visible height of the activity's window; a drop of more than
 * 200 px is the keyboard showing, a rise back is it hiding.
 */
class SoftKeyBoardListener private constructor(activity: Activity) {
    private val rootView = activity.window.decorView
    private var rootViewVisibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
            } else if (rootViewVisibleHeight - visibleHeight > 200) {
                listener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                rootViewVisibleHeight = visibleHeight
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                listener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                rootViewVisibleHeight = visibleHeight
            }
        })
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            // The new instance stays reachable through its layout listener on the decor view, so
            // the caller keeps no reference.
            SoftKeyBoardListener(activity).listener = listener
        }
    }
}
