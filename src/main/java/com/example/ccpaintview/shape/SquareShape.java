/*
 * Draws a square anchored at the first point, with a side equal to the horizontal drag distance.
 */
package com.example.ccpaintview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.ccpaintview.interfaces.Shapable;

/**
 * 描述：正方形
 */

public class SquareShape extends BaseShape{
    public SquareShape(Shapable shapable) {
        super(shapable);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 边长取横向距离，纵向方向由终点决定
        super.draw(canvas, paint);
        // For example, start (10,10) and end (4,30) take the y2>y1, x2<x1 branch and draw
        // (4,10,10,16). Equal y values fall to the else branch, so the square extends upward.
        if (y2>y1){
            if (x2>x1){
                canvas.drawRect(x1,y1,x2,y1+(x2-x1), paint);
            }else{
                canvas.drawRect(x2,y1,x1,y1+(x1-x2), paint);
            }
        }else{
            if (x2>x1){
                canvas.drawRect(x1,y1-(x2-x1),x2,y1, paint);
            }else{
                canvas.drawRect(x2,y1-(x1-x2),x1,y1, paint);
            }
        }
    }
    @Override
    public String toString() {
        return "Square";
    }

}
