/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

/** A chart view: its data, legend and offsets; without data it shows the no-data text. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;
    private String noDataText = "No chart data available.";
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    /** The host draws the final frame at once: no animation runs. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * This only redraws, while MPAndroidChart recomputes the axis ranges, legend and offsets here;
     * this stub finds its ranges on every draw instead.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The argument is ignored in this stub and nothing is marked, while MPAndroidChart highlights
     * the given values, or clears them on null, and redraws.
     */
    public void highlightValues(Object[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float top = extraTopOffset * density;
        // The labels always go in one row at the top left, with no form shapes, whatever the
        // legend's alignment, orientation or form settings.
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(legend.getTextSize() * density);
            float x = extraLeftOffset * density;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(i);
                paint.setColor(set.getColor());
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, top + paint.getTextSize(), paint);
                x += paint.measureText(label) + 16 * density;
            }
            top += paint.getTextSize() * 1.5f;
        }
        paint.setTextSize(10 * density);
        drawData(canvas, new RectF(extraLeftOffset * density + 24 * density, top + 8 * density,
                getWidth() - extraRightOffset * density - 8 * density, getHeight() - extraBottomOffset * density - 16 * density), density);
    }

    /** Draws the data sets into the given area. */
    protected abstract void drawData(Canvas canvas, RectF area, float density);
}
