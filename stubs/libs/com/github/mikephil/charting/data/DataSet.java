/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A labelled series of entries with its colours and value text. */
public class DataSet<T extends Entry> {
    private List<T> values;
    private String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    IValueFormatter valueFormatter;
    /**
     * The charts ignore this text size and colour and draw values in the set's colour at a fixed
     * size.
     */
    float valueTextSize = 10f;
    int valueTextColor = Color.BLACK;
    boolean drawValues = true;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** The text of a value, through the formatter if one is set. */
    public String valueText(T entry, int dataSetIndex) {
        // This passes null where MPAndroidChart passes its view-port handler, so a formatter must
        // not use that argument here.
        return valueFormatter != null ? valueFormatter.getFormattedValue(entry.getY(), entry, dataSetIndex, null) : String.valueOf(entry.getY());
    }

    float yMin() {
        float min = Float.MAX_VALUE;
        for (T e : values) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    float yMax() {
        float max = -Float.MAX_VALUE;
        for (T e : values) {
            max = Math.max(max, e.getY());
        }
        return max;
    }
}
