/*
 * Draws a ring fitted to the smaller side of the view, arcs it to the stored percent and writes
 * that percent in the middle. setTargetPercent stores the value and invalidates, and onDraw
 * repaints from it, reusing one Paint and one RectF.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正确率圆环: a ring filled to the target percent, with the percent in its middle.
 */
public class PercentCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int targetPercent;

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetPercent(int targetPercent) {
        this.targetPercent = targetPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring sits at the top-left. A 200×300 view gives size 200, stroke 20 and an oval from
        // 10 to 190, so the stroke's outer edge spans 0 to 200.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#f3f5f7"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3485FF"));
        // The arc starts at the top (-90) and sweeps clockwise, so 25 gives 90 degrees. The value
        // is not clamped here.
        canvas.drawArc(oval, -90, targetPercent * 360f / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#666666"));
        // Subtracting half of descent plus ascent centres the text's glyphs vertically on size/2.
        canvas.drawText(targetPercent + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
