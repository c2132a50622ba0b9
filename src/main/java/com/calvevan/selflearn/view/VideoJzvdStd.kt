/*
 * Extends the JzvdStd player with a white text label in its top bar and relays the preparing state
 * to one listener.
 */
package com.calvevan.selflearn.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import cn.jzvd.JzvdStd

/**
 * 微课播放器：顶栏显示网络类型，进入准备播放状态时通知监听者
 */
class VideoJzvdStd : JzvdStd {
    private var mStateListener: OnStateListener? = null
    private var mNetWorkTv: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setNetWorkTv(text: String) {
        // Only the first call creates the label and adds it to topContainer; later calls just
        // replace its text.
        if (mNetWorkTv == null) {
            mNetWorkTv = TextView(context).apply { setTextColor(Color.WHITE) }
            topContainer.addView(mNetWorkTv)
        }
        mNetWorkTv?.text = text
    }

    fun setOnStateListener(listener: OnStateListener) {
        mStateListener = listener
    }

    override fun onStatePreparing() {
        // The listener hears of this only after the base class has entered the preparing state.
        super.onStatePreparing()
        mStateListener?.onStatePreparing()
    }

    interface OnStateListener {
        fun onStatePreparing()
    }
}
