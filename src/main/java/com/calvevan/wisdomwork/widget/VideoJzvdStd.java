/*
 * Extends the library player only to add one callback. After the player's own preparing step runs,
 * the listener is told, if one is set; with no listener set, nothing else happens.
 */
package com.calvevan.wisdomwork.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 视频播放控件，开始准备播放时通知监听者
 */
public class VideoJzvdStd extends JzvdStd {
    private OnStateListener onStateListener;

    public VideoJzvdStd(Context context) {
        super(context);
    }

    public VideoJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnStateListener getOnStateListener() {
        return onStateListener;
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (onStateListener != null) {
            onStateListener.onStatePreparing();
        }
    }

    public interface OnStateListener {
        void onStatePreparing();
    }
}
