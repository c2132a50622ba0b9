/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** Each set as a line through its points, with its fill below and a circle at each point. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return getData();
    }

    @Override
    protected float[] xRange() {
        float max = 1f;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            for (Entry e : ((LineDataSet) getData().getDataSetByIndex(i)).getValues()) {
                max = Math.max(max, e.getX());
            }
        }
        return new float[]{0f, max};
    }

    @Override
    protected void drawValues(Canvas canvas, RectF area, float[] x, float[] y, float density) {
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            // The segments are straight whatever the set's mode, while MPAndroidChart steps or
            // curves the line for STEPPED and the Bezier modes.
            Path line = new Path();
            for (int j = 0; j < values.size(); j++) {
                float px = px(values.get(j).getX(), x, area);
                float py = py(values.get(j).getY(), y, area);
                if (j == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            // Without a fill drawable nothing is filled here, while MPAndroidChart fills with the
            // set's fill colour and alpha.
            if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                Path fill = new Path(line);
                fill.lineTo(px(values.get(values.size() - 1).getX(), x, area), area.bottom);
                fill.lineTo(px(values.get(0).getX(), x, area), area.bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < values.size(); j++) {
                float px = px(values.get(j).getX(), x, area);
                float py = py(values.get(j).getY(), y, area);
                // The circles take the line colour and have no hole, so circleColor and
                // circleColorHole have no effect in this stub.
                canvas.drawCircle(px, py, 4 * density, paint);
                canvas.drawText(set.valueText(values.get(j), i), px, py - 6 * density, paint);
            }
        }
    }
}
