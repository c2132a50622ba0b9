package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.forward.androids.ScaleGestureDetectorApi27;
import cn.hzw.doodle.core.IDoodleTouchDetector;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  turns touches into the listener's gestures: down, a drag (begin,
 * moves, end) once past the touch slop, a tap when the finger lifts without dragging, and pinches.
 */
public class DoodleTouchDetector implements IDoodleTouchDetector {
    private final DoodleOnTouchGestureListener listener;
    private final ScaleGestureDetectorApi27 scaleDetector;
    private final int touchSlop;
    private MotionEvent downEvent;
    private float lastX, lastY;
    private boolean scrolling;
    private boolean scaled;

    public DoodleTouchDetector(Context context, final DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scaleDetector = new ScaleGestureDetectorApi27(context, new ScaleGestureDetectorApi27.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetectorApi27 detector) {
                return listener.onScale(detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
                scaled = true;
                return listener.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
                listener.onScaleEnd(detector);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downEvent = MotionEvent.obtain(event);
                lastX = event.getX();
                lastY = event.getY();
                scrolling = false;
                scaled = false;
                listener.onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downEvent == null || scaled || event.getPointerCount() > 1) break;
                if (!scrolling && Math.hypot(event.getX() - downEvent.getX(), event.getY() - downEvent.getY()) > touchSlop) {
                    scrolling = true;
                    listener.onScrollBegin(event);
                }
                if (scrolling) listener.onScroll(downEvent, event, lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    listener.onScrollEnd(event);
                } else if (downEvent != null && !scaled && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onSingleTapUp(event);
                }
                scrolling = false;
                downEvent = null;
                break;
            default:
                break;
        }
        return true;
    }
}
