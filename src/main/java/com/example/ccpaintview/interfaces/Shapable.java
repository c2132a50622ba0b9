/*
 * Holds a drawable item's matrix, paint, path, first and last points, and shape strategy.
 * BaseShape and its subclasses read the path and endpoints from it each time they draw.
 */
package com.example.ccpaintview.interfaces;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.ccpaintview.model.Endpoints;

public interface Shapable {
    Matrix getMatrix();

    void setMatrix(Matrix matrix);
    public Paint getPaint();
    public void setPaint(Paint paint);
    public void setPath(Path path);
    public Path getPath();
    public void setFirstLastPoint(float x1, float y1,float x2,float y2);
    public Endpoints getFirstLastPoint();
    void setShape(ShapesInterface shape);
}
