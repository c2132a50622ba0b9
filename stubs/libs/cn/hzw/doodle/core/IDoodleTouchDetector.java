package cn.hzw.doodle.core;

import android.view.MotionEvent;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  what turns the view's touches into doodle gestures.
 */
public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
