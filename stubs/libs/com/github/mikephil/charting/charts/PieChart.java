/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Slices in proportion to their values, from the rotation angle, with the centre text. */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * The flag is only stored: this stub draws no slice values, while MPAndroidChart shows each
     * value as a percentage of the total when it is on.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float density) {
        PieDataSet set = getData().getDataSetByIndex(0);
        float total = 0f;
        for (PieEntry e : set.getValues()) {
            total += e.getValue();
        }
        float size = Math.min(area.width(), area.height());
        RectF circle = new RectF(area.centerX() - size / 2, area.centerY() - size / 2, area.centerX() + size / 2, area.centerY() + size / 2);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getValues().size() && total > 0; i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = e.getValue() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(circle, angle, sweep - set.getSliceSpace(), true, paint);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(circle.centerX(), circle.centerY(), size / 4, paint);
        if (drawCenterText) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(centerTextSize * density);
            // A single line of plain text is drawn, while MPAndroidChart lays the centre text out
            // over several lines and keeps its spans.
            canvas.drawText(centerText.toString(), circle.centerX(), circle.centerY(), paint);
        }
    }
}
