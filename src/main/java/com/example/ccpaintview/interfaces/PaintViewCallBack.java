/*
 * Callback that receives canvas coordinates for touch down, move and up.
 */
package com.example.ccpaintview.interfaces;

/**
 * 描述：画布事件监听回调
 */

public interface PaintViewCallBack {
    public void onTouchDown(float x, float y);
    public void onTouchMove(float x, float y);
    public void onTouchUp(float x, float y);
}
