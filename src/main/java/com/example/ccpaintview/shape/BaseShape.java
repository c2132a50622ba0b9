/*
 * Base for shapes drawn from a Shapable. Its draw copies the Shapable's current endpoints and path
 * into fields, and each subclass calls it first and then renders from those fields. Endpoints are
 * read again on every draw, so moving them in the Shapable changes the next frame.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.ccpaintview.model.Endpoints;
import com.example.ccpaintview.interfaces.Shapable;
import com.example.ccpaintview.interfaces.ShapesInterface;

/**
 * 描述：图形都要包含起始点坐标
 */

public class BaseShape implements ShapesInterface {
    protected Shapable shapable=null;
    protected float x1=0,y1=0,x2=0,y2=0;
    protected Endpoints points;
    Path path;
    /**
     * The constructor is package-private, so only classes in this package can construct it. The
     * assert runs only when assertions are enabled; otherwise a null Shapable fails later, inside
     * draw.
     */
    BaseShape(Shapable shapable){
        assert shapable != null;
        this.shapable =shapable;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        points=shapable.getFirstLastPoint();
        path=shapable.getPath();
        x1=points.startX;
        y1=points.startY;
        x2=points.endX;
        y2=points.endY;
    }
}
