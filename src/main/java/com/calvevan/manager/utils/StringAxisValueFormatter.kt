/*
 * Shows the label at the truncated axis position. For example, 2.0 or 2.7 both show mStrsList[2],
 * and a position past the list end makes get throw.
 */
package com.calvevan.manager.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * Description: X轴以字符串的形式显示
 */
class StringAxisValueFormatter(var mStrsList: List<String>) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return mStrsList.get(value.toInt())
    }
}
