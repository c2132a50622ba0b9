/*
 * Contract for a drawing tool. The three touch methods pass position and pressure along with the
 * target canvas, draw renders the result, and redraw repaints from a PaintPath under a matrix.
 */
package com.example.ccpaintview.interfaces;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.example.ccpaintview.view.PaintPath;

public interface ToolInterface {
    void draw(Canvas canvas);
    boolean hasDraw();
    void redraw(Canvas canvas, PaintPath paintPath, Matrix matrix);
    void touchDown(Canvas canvas, float x, float y, float pressure);
    void touchMove(Canvas canvas, float x, float y, float pressure);
    void touchUp(Canvas canvas, float x, float y, float pressure);
}
