/*
 * Sets a pressure pen's filter bitmap, either from a resource ID or from a file path.
 */
package com.example.ccpaintview.interfaces;

public interface PressurePenInterface {
    public void setFilterBitmapRes(int resId);
    public void setFilterBitmapRes(String filePath);
}
