/*
 * Draws a full track circle and, over it, a clockwise arc from the top covering percent of a turn,
 * with the rounded value written in the centre. setTargetPercent only stores the value and
 * requests a redraw.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The score ring of a result: an arc of percent/100 of the circle, with the number in its middle.
 */
public class PercentCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by one stroke. For
        // example, a 200×200 view gets a 20 px stroke on a 160 px wide oval, whose outer edge then
        // sits 10 px inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#3485FF"));
        // -90 degrees is twelve o'clock. The sweep clamps percent to 0..100: 25 sweeps 90 degrees,
        // 150 draws a full ring and -5 draws nothing.
        canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(percent, 100)) / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(stroke * 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label uses the unclamped value, rounded. Subtracting half of descent plus ascent
        // centres the glyphs vertically on the middle.
        canvas.drawText(String.valueOf(Math.round(percent)), getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
