/*
 * Draws an ellipse inside the box spanned by the Shapable's first and last points.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.example.ccpaintview.interfaces.Shapable;

/**
 * 描述：椭圆
 */

public class OvalShape extends BaseShape{
    /**
     * A single RectF is reused for every draw, so no rectangle is allocated per frame.
     */
    RectF bounds=new RectF();
    public OvalShape(Shapable shapable) {
        super(shapable);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The points are not reordered here, so the box corners are exactly the first and last
        // points.
        bounds.set(x1,y1,x2,y2);
        canvas.drawOval(bounds, paint);
    }
    @Override
    public String toString() {
        return " oval";
    }
}
