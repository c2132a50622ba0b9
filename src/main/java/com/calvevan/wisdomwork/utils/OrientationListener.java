/*
 * Turns each sensor reading into a screen-orientation value and reports it to the listener on
 * every event, even when the value is unchanged.
 */
package com.calvevan.wisdomwork.utils;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 由重力感应判断手机的朝向：竖屏 1，左横屏 0，右横屏 8（ActivityInfo 的屏幕方向值）
 */
public class OrientationListener implements SensorEventListener {

    private final OnOrientationChangeListener listener;

    public OrientationListener(OnOrientationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with the larger magnitude wins: x 9.5 with y 1.0 gives landscape. A tie, such
        // as both values exactly 0, falls to portrait. A negative y also reports portrait, so an
        // upside-down phone is not told apart.
        if (Math.abs(x) > Math.abs(y)) {
            listener.orientationChanged(x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            listener.orientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationChangeListener {
        void orientationChanged(int orientation);
    }
}
