/*
 * Draws a straight segment from the Shapable's first point to its last.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.ccpaintview.interfaces.Shapable;

/**
 * 描述：线
 */

public class LineShape extends BaseShape{
    public LineShape(Shapable shapable) {
        super(shapable);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The line runs from the first point to the last point, in that order.
        canvas.drawLine(x1,y1,x2,y2,paint);
    }
    @Override
    public String toString() {
        return " line";
    }
}
