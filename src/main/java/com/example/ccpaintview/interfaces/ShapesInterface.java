package com.example.ccpaintview.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 描述：图形接口
 */
public interface ShapesInterface {
    /**
     * 这里为了简化仅仅使用两个点坐标(x1,y1),(x2,y2)
     */
    public void draw(Canvas canvas, Paint paint);
}
