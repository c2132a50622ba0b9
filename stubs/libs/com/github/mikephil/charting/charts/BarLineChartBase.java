/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart on x and y axes: maps values to the area and draws the axis lines and labels. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** The x range of the data: the set axis bounds, else 0 to the last entry. */
    protected abstract float[] xRange();

    @Override
    protected void drawData(Canvas canvas, RectF area, float density) {
        float[] x = xAxis.range(xRange()[0], xRange()[1]);
        float[] yData = getData().yRange();
        float[] y = axisLeft.range(Math.min(0f, yData[0]), yData[1]);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // One label is drawn per whole unit of x here, whatever the label count or granularity,
        // and no grid lines or y labels are drawn, unlike MPAndroidChart.
        int steps = Math.round(x[1] - x[0]);
        for (int i = 0; i <= steps; i++) {
            float value = x[0] + i;
            canvas.drawText(xAxis.label(value), px(value, x, area), area.bottom + 12 * density, paint);
        }
        drawValues(canvas, area, x, y, density);
    }

    protected float px(float value, float[] x, RectF area) {
        return area.left + (value - x[0]) / (x[1] - x[0]) * area.width();
    }

    protected float py(float value, float[] y, RectF area) {
        return area.bottom - (value - y[0]) / (y[1] - y[0]) * area.height();
    }

    protected abstract void drawValues(Canvas canvas, RectF area, float[] x, float[] y, float density);
}
