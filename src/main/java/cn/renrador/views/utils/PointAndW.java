package cn.renrador.views.utils;

import android.view.MotionEvent;

/**
 * A drawn point and its stroke width, as reported to the board's host.
 */
public class PointAndW {
    public final MotionEvent event;
    public final float w;

    public PointAndW(MotionEvent event, float w) {
        this.event = event;
        this.w = w;
    }
}
