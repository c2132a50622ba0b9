// Stand-in for the tfedu camera library's CameraView (own library, not served): the overlay over the
// preview that turns a tap into a focus request and a two-finger spread or pinch into a zoom step.
package com.tfedu.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CameraView extends View {
    /** Told the gestures on the preview. */
    public interface OnViewTouchListener {
        void handleZoom(boolean zoomIn);

        void handleFocus(float x, float y);
    }

    private OnViewTouchListener listener;
    private float spread;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        this.listener = listener;
    }

    public void removeOnZoomListener() {
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() == 2) {
            float now = Math.abs(event.getX(0) - event.getX(1)) + Math.abs(event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && spread > 0) {
                listener.handleZoom(now > spread);
            }
            spread = now;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            spread = 0;
            listener.handleFocus(event.getX(), event.getY());
        }
        return true;
    }
}
