/*
 * Gets down, move and up touch coordinates, and draws itself onto a supplied canvas.
 */
package com.example.ccpaintview.interfaces;

import android.graphics.Canvas;

/**
 * 描述：作为View添加到画布上的类必须实现此接口
 */
public interface ViewLayerable {

    void onTouchDown(float x, float y);
    void onTouchMove(float x, float y);
    void onTouchUp(float x, float y);
    void draw(Canvas canvas);
}
