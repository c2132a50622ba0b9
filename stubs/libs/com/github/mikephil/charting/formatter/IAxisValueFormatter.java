/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** The label of an axis position. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
