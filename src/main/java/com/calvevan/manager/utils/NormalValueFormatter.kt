/*
 * Labels each chart point with its value at most two decimals long and without trailing zeros,
 * using StringUtils.double2String.
 */
package com.calvevan.manager.utils

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Description: 默认数据线上的原点显示形式
 */
class NormalValueFormatter : IValueFormatter {

    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return StringUtils.double2String(value.toDouble(), 2);
    }

}
