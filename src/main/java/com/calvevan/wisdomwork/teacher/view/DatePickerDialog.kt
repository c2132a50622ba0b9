/*
 * A dialog with start and end date pickers. Confirming shows a toast and keeps the dialog open
 * when the end date is before the start date. Otherwise it passes both dates as PickerDate values
 * to onDateSelect and dismisses. setSelectDate can preset both pickers at any time after
 * construction, because init has already set the content view.
 */
package com.calvevan.wisdomwork.teacher.view

import android.app.Dialog
import android.content.Context
import android.widget.Button

import com.project.common.utils.ToastUtil
import com.calvevan.wisdomwork.teacher.R
import kotlinx.android.synthetic.main.teacher_two_date_picker.*

class DatePickerDialog(context: Context, onDateSelect: (PickerDate, PickerDate) -> Unit) : Dialog(context) {

    init {
        setContentView(R.layout.teacher_two_date_picker)
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            if (isEndBeforeStart()) {
                ToastUtil.show(context,"开始时间不能大于结束时间")
                return@setOnClickListener
            }

            val startDate = PickerDate(dp_start_date.year, dp_start_date.month, dp_start_date.day)
            val endDate = PickerDate(dp_end_date.year, dp_end_date.month, dp_end_date.day)
            onDateSelect(startDate,endDate)
            dismiss()
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    // Compares year, then month, then day. For example, a start of 2020-5-3 and an end of 2020-5-1
    // have equal years and months, and 3 > 1, so this returns true. Equal dates return false, so a
    // single-day range is accepted.
    private fun isEndBeforeStart(): Boolean {
        val start = intArrayOf(dp_start_date.year, dp_start_date.month, dp_start_date.day)
        val end = intArrayOf(dp_end_date.year, dp_end_date.month, dp_end_date.day)

        if (start[0] > end[0]) {
            return true
        } else if (start[0] == end[0]) {
            if (start[1] > end[1]) {
                return true
            } else if (start[1] == end[1] && start[2] > end[2]) {
                return true
            }
        }
        return false
    }

    fun setSelectDate(startDate: PickerDate,endDate: PickerDate){
        dp_start_date.setDate(startDate.year,startDate.month,startDate.day)
        dp_end_date.setDate(endDate.year,endDate.month,endDate.day)
    }
}
