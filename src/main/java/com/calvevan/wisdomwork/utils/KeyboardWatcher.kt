/*
 * Registers itself with the root view's layout observer when it is built. On every layout pass it
 * compares the window's visible height with the full root height, and a gap over a quarter of the
 * root counts as an open keyboard. A flag makes listeners hear once per change rather than on
 * every pass.
 */
package com.calvevan.wisdomwork.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听软键盘的弹出和收起
 */
class KeyboardWatcher(private val rootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardSize: Int)

        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    private var isSoftKeyboardOpened = false

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // Example: a 2000 px root with a 1200 px visible frame gives 800. That is above the 500 px
        // threshold, so listeners get onSoftKeyboardOpened(800). A 60 px status bar on its own
        // stays below the threshold.
        val heightDiff = rootView.rootView.height - (r.bottom - r.top)
        if (!isSoftKeyboardOpened && heightDiff > rootView.rootView.height / 4) {
            isSoftKeyboardOpened = true
            listeners.forEach { it.onSoftKeyboardOpened(heightDiff) }
        } else if (isSoftKeyboardOpened && heightDiff < rootView.rootView.height / 4) {
            isSoftKeyboardOpened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    fun removeSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.remove(listener)
    }
}
