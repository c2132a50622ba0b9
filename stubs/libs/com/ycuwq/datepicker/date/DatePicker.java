// Stand-in for the date wheel of com.ycuwq.datepicker (no registry serves it): the platform DatePicker,
// with the wheel's month counted from 1.
package com.ycuwq.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {
    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMonth() {
        return super.getMonth() + 1;
    }

    public int getDay() {
        return getDayOfMonth();
    }

    public void setDate(int year, int month, int day) {
        updateDate(year, month - 1, day);
    }
}
