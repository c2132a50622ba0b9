/*
 * Draws a circle whose diameter runs between the Shapable's first and last points.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.ccpaintview.interfaces.Shapable;

/**
 * 描述：圆形
 */

public class CircleShape extends BaseShape{
    public CircleShape(Shapable shapable) {
        super(shapable);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Returns before reading the endpoints, so a null canvas or paint draws nothing.
        if (canvas==null||paint==null) return;
        super.draw(canvas, paint);
        float cx=(x1+x2)/2f;
        float cy=(y1+y2)/2f;
        // The centre is the midpoint and the radius is half the distance between the points. For
        // example, (0,0) and (6,8) give centre (3,4) and radius 5.
        float radius = (float) Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2))/2f;
        canvas.drawCircle(cx,cy,radius, paint);
    }

    @Override
    public String toString() {
        return " circle";
    }
}
