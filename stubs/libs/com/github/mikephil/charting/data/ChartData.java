/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a chart; value-text settings apply to each. */
public class ChartData<T> {
    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * This is empty here, while MPAndroidChart recalculates the data's minimum and maximum.
     */
    public void notifyDataChanged() {
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueFormatter = formatter;
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueTextSize = size;
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueTextColor = color;
        }
    }

    /**
     * Each set stores the flag, but the charts draw value texts regardless.
     */
    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            ((DataSet<?>) set).drawValues = enabled;
        }
    }

    /** The smallest and largest y of all sets. */
    public float[] yRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            DataSet<?> d = (DataSet<?>) set;
            if (!d.getValues().isEmpty()) {
                min = Math.min(min, d.yMin());
                max = Math.max(max, d.yMax());
            }
        }
        return min > max ? new float[]{0f, 1f} : new float[]{min, max};
    }
}
