package cn.renrador.views.adapter;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.renrador.model.symbol.DeviceType;

/**
 * Turns pen or touch reports (position, pressure, state 17 = on the paper) into drawing events in
 * the scene's pixels: down when the pen touches, move while it stays, up when it leaves; off the
 * paper (leaving or hovering) the width is zero. Pen positions come in device units and are scaled to the scene;
 * touch positions are already in it. With pressure on, the width follows the pressure (of 1023).
 */
public class ScenePointAdaptor {
    private static final byte STATE_ROUTE = 17;

    public interface OnOutputCallback {
        void onOutputPoint(MotionEvent event, float w, float p);
    }

    private final OnOutputCallback callback;
    private DeviceType deviceType = DeviceType.TOUCH;
    private boolean isPressure;
    private boolean isHorizontal;
    private float sceneWidth;
    private float sceneHeight;
    private byte lastState;
    private long downTime;

    public ScenePointAdaptor(OnOutputCallback callback) {
        this.callback = callback;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType == null ? DeviceType.TOUCH : deviceType;
    }

    public void setIsPressure(boolean isPressure) {
        this.isPressure = isPressure;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public void setSceneSize(float width, float height) {
        this.sceneWidth = width;
        this.sceneHeight = height;
    }

    public void in(float x, float y, int pressure, float penWeight, byte state) {
        in(x, y, pressure, penWeight, state, false);
    }

    public void in(float x, float y, int pressure, float penWeight, byte state, boolean isA4) {
        if (deviceType != DeviceType.TOUCH) {
            x = x * sceneWidth / deviceType.getSceneWidth(isHorizontal);
            y = y * sceneHeight / deviceType.getSceneHeight(isHorizontal);
        }
        float p = Math.max(0, Math.min(1, pressure / 1023f));
        float w = isPressure ? penWeight * Math.max(0.3f, p) : penWeight;
        int action;
        if (state == STATE_ROUTE) {
            if (lastState == STATE_ROUTE) {
                action = MotionEvent.ACTION_MOVE;
            } else {
                action = MotionEvent.ACTION_DOWN;
                downTime = SystemClock.uptimeMillis();
            }
        } else {
            action = lastState == STATE_ROUTE ? MotionEvent.ACTION_UP : MotionEvent.ACTION_HOVER_MOVE;
            w = p = 0;
        }
        lastState = state;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(deviceType.getValue());
        callback.onOutputPoint(event, w, p);
    }
}
