/*
 * Draws the Shapable's path as a freehand curve.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.ccpaintview.interfaces.Shapable;

/**
 * 描述：曲线
 */

public class CurveShape extends BaseShape{
    public CurveShape(Shapable shapable) {
        super(shapable);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Uses only the path; the endpoints copied by the base class play no part here.
        canvas.drawPath(path, paint);
    }

    @Override
    public String toString() {
        return "curv";
    }
}
