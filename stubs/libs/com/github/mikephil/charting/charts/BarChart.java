/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Bars at their entries' x; grouped, the sets' bars of one x stand side by side. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean grouped;
    private float fromX;
    private float groupSpace;
    private float barSpace;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
    }

    /**
     * The argument is ignored in this stub, while MPAndroidChart widens the x range by half a bar
     * width at each end when it is on.
     */
    public void setFitBars(boolean enabled) {
    }

    /**
     * This stub only records the spacing and shifts bars when it draws them, while MPAndroidChart
     * moves each entry's x in the data and refreshes the chart.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        this.grouped = true;
        this.fromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
    }

    @Override
    protected float[] xRange() {
        float max = 0f;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            for (BarEntry e : ((BarDataSet) getData().getDataSetByIndex(i)).getValues()) {
                max = Math.max(max, e.getX());
            }
        }
        return new float[]{-0.5f, max + 0.5f};
    }

    @Override
    protected void drawValues(Canvas canvas, RectF area, float[] x, float[] y, float density) {
        BarData data = getData();
        float width = data.getBarWidth();
        float groupWidth = data.getGroupWidth(groupSpace, barSpace);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float center = grouped
                        ? fromX + e.getX() * groupWidth + groupSpace / 2 + i * (width + barSpace) + width / 2
                        : e.getX();
                float top = py(e.getY(), y, area);
                canvas.drawRect(px(center - width / 2, x, area), top, px(center + width / 2, x, area), py(Math.max(0f, y[0]), y, area), paint);
                canvas.drawText(set.valueText(e, i), px(center, x, area), top - 4 * density, paint);
            }
        }
    }
}
