/*
 * Video player view that adds nothing to JzvdStd; both constructors pass straight to the matching
 * superclass ones.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 视频播放控件
 */
public class VideoJzvd extends JzvdStd {
    public VideoJzvd(Context context) {
        super(context);
    }

    public VideoJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
