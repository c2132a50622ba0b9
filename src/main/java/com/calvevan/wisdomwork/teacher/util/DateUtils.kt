package com.calvevan.wisdomwork.teacher.util

import java.util.Calendar

object DateUtils {
    /** Start date of the current school year (September 1st). */
    fun getHomeDate():String{
        var calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives 1–12.
        var month = calendar.get(Calendar.MONTH)+1
        // From January to August the school year began the previous September. For example, March
        // of year Y gives "(Y-1)-9-1".
        if (month<9){
         return (year-1).toString()+"-9-1"
        }
        return year.toString()+"-9-1"
    }
}
