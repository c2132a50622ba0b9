/*
 * Draws an axis-aligned rectangle whose opposite corners are the Shapable's first and last points,
 * in either drag direction.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.ccpaintview.interfaces.Shapable;

/**
 * 描述：矩形
 */

public class RectangleShape extends BaseShape{

    public RectangleShape(Shapable shapable) {
        super(shapable);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        float left, right, top, bottom;
        // Sorting the coordinates makes the result independent of drag direction. For example,
        // (10,40) to (30,5) gives left 10, top 5, right 30, bottom 40.
        left=x1>x2?x2:x1;
        right=x1>x2?x1:x2;
        top=y1>y2?y2:y1;
        bottom=y1>y2?y1:y2;
        canvas.drawRect(left,top,right,bottom, paint);
    }
    @Override
    public String toString() {
        return "rectangle";
    }

}
