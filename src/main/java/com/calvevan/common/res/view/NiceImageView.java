/*
 * Draws a blue rectangular border over the image after the normal drawing. The width is given in
 * dp and converted to pixels on each draw, and a width of 0 or less draws no border.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with an optional border (in dp) around it, e.g. the chosen page of a picker.
 */
public class NiceImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.rgb(0x34, 0x85, 0xFF));
    }

    public void setBorderWidth(int dp) {
        borderWidth = dp;
        // invalidate redraws the view at once with the new width.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            // Converts dp to pixels: 2dp at density 3 gives 6px.
            float width = borderWidth * getResources().getDisplayMetrics().density;
            borderPaint.setStrokeWidth(width);
            canvas.drawRect(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2, borderPaint);
        }
    }
}
