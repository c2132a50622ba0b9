/*
 * Converts between timestamps, date strings and display labels. Inputs come in three forms: a
 * count of seconds for getDate, "yyyy-MM-dd HH:mm:ss" text for formatDisplayTime and
 * getTimeFromDateString, and epoch milliseconds written as a decimal string for getTimeText,
 * dayInterval and isNowYear. formatDisplayTime passes older times on to multiSendTimeToStr, and
 * getTimeText uses dayInterval to choose its today, yesterday and day-before labels. Each method
 * builds its own SimpleDateFormat and Calendar on every call, so the methods share no state.
 */
package com.calvevan.wisdomwork.utils

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {
    /**
     * Turns a whole number of seconds into zero-padded HH:MM:SS. For example, 3725 gives 01:02:05,
     * and hours of 100 or more print with three digits.
     */
    fun getDate(date: String): String {
        return if (Integer.parseInt(date) < 60) {
            // Below 60 the input text itself is padded, so "7" becomes 00:00:07 while "07" is kept
            // as is.
            if (date.length == 1) {
                "00:00:0$date"
            } else {
                "00:00:$date"
            }
        } else {
            // Exactly 60 falls outside this range and goes to the hour branch, which still yields
            // 00:01:00.
            if (61 <= Integer.parseInt(date) && 3599 >= Integer.parseInt(date)) {
                val fen = Integer.parseInt(date) / 60
                val miao = Integer.parseInt(date) % 60

                val min2 = if (fen.toString().length == 1) "0$fen" else "" + fen
                val second = if (miao.toString().length == 1) "0$miao" else "" + miao
                "00:$min2:$second"
            } else {
                val hour = Integer.parseInt(date) / 3600
                val fen = Integer.parseInt(date) % 3600 / 60
                val miao = Integer.parseInt(date) % 3600 % 60

                val hour2 = if (hour.toString().length == 1) "0$hour" else "" + hour
                val min2 = if (fen.toString().length == 1) "0$fen" else "" + fen
                val second = if (miao.toString().length == 1) "0$miao" else "" + miao

                "$hour2:$min2:$second"
            }
        }
    }

    /**
     * Returns a relative label for a "yyyy-MM-dd HH:mm:ss" string. Null input gives an empty
     * string, and so does input that fails to parse, because any exception is caught and retStr
     * stays empty.
     */
    fun formatDisplayTime(timeStr: String?): String {
        var retStr = ""
        try {
            if (timeStr != null) {
                val isoDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                var time: Date? = null
                time = isoDateFormat.parse(timeStr)


                val now = Date()
                // Formatting now as a bare year and parsing it back gives midnight on 1 January of
                // the current year. The next line does the same to get midnight today.
                val startDate = SimpleDateFormat("yyyy").parse(SimpleDateFormat("yyyy").format(now))
                val y_date = SimpleDateFormat("yyyy-MM-dd").parse(SimpleDateFormat("yyyy-MM-dd").format(now))
                val today = Date(y_date.time)
                // Yesterday starts exactly 24 hours before today's midnight.
                val yesterday = Date(y_date.time - 1000 * 60 * 60 * 24)
                if (time != null) {
                    val diffTime = now.time - time.time
                    // The branches are checked in order. A time from an earlier year gets the full
                    // date even if it is only minutes old across New Year, and a future time gives
                    // a negative difference, which lands on the 刚刚 label.
                    if (time.before(startDate)) {
                        retStr = SimpleDateFormat("yyyy年MM月dd日").format(time)
                    } else if (diffTime < 1000 * 60) {
                        retStr = "刚刚"
                    } else if (diffTime < 1000 * 60 * 60) {
                        // The Long division truncates before the ceiling is applied, so a
                        // 150-second gap reports 2 minutes.
                        val count = Math.ceil((diffTime / (1000 * 60)).toDouble()).toInt()
                        retStr = count.toString() + "分钟前"
                    } else if (diffTime < 1000 * 60 * 60 * 24 && time.after(today)) {
                        val count = Math.ceil((diffTime / (1000 * 60 * 60)).toDouble()).toInt()
                        retStr = count.toString() + "小时前"
                    } else if (time.after(yesterday) && time.before(today)) {
                        retStr = "昨天" + "  " + SimpleDateFormat("HH:mm").format(time)
                    } else {
                        // Older times reach this branch, as do times exactly at yesterday's or
                        // today's midnight. The value is passed in seconds.
                        retStr = multiSendTimeToStr(time.time / 1000)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return retStr
    }

    /**
     * Formats an epoch time as HH:mm if it falls after today's midnight. Otherwise it uses M-d
     * HH:mm if the time is after 1 January of the year holding the date six days back, and
     * yyyy-M-d HH:mm if not. Zero gives an empty string.
     */
    private fun multiSendTimeToStr(timeStamp: Long): String {
        if (timeStamp == 0.toLong()) {
            return ""
        }

        val calendar = Calendar.getInstance()
        var ts = timeStamp
        val str = "" + ts.toString()
        // A ten-digit value is read as seconds and scaled to milliseconds. Other lengths are used
        // as milliseconds unchanged.
        if (str.length == 10) {
            ts *= 1000
        }
        calendar.timeInMillis = ts
        val time = calendar.time
        val isTodays = Calendar.getInstance()
        isTodays.set(Calendar.HOUR_OF_DAY, 0)
        isTodays.set(Calendar.MINUTE, 0)
        isTodays.set(Calendar.SECOND, 0)
        isTodays.set(Calendar.MILLISECOND, 0)
        if (isTodays.before(calendar)) {
            return SimpleDateFormat("HH:mm").format(time)
        }

        // Stepping back six days before snapping to 1 January means that on 3 January the cutoff
        // becomes 1 January of the previous year, so late-December dates still omit the year.
        isTodays.add(Calendar.DATE, -1)
        isTodays.add(Calendar.DATE, -5)
        isTodays.set(Calendar.DAY_OF_MONTH, 1)
        isTodays.set(Calendar.MONTH, Calendar.JANUARY)
        if (isTodays.before(calendar)) {
            return SimpleDateFormat("M-d ").format(time) + SimpleDateFormat("HH:mm").format(time)
        }
        return SimpleDateFormat("yyyy-M-d ").format(time) + SimpleDateFormat("HH:mm").format(time)
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds, or returns 0 when a
     * ParseException occurs.
     */
    fun getTimeFromDateString(dateString: String): Long {//2018-01-23 20:32:26
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            return simpleDateFormat.parse(dateString)!!.time//如果不能转换,肯定是错误格式
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return 0

    }

    /**
     * Labels an epoch-millisecond string as today, yesterday or the day before, adding HH:mm when
     * isShowTimeDetail is true. Other times become a month-day or a full date, depending on
     * whether the year is the current one.
     */
    fun getTimeText(createDate: String, isShowTimeDetail: Boolean): String {
        if (TextUtils.isEmpty(createDate)) {
            return ""
        }
        val format2: SimpleDateFormat
        if (dayInterval(createDate) == 0) {
            val sdf = SimpleDateFormat("HH:mm")
            return "今天 " + if (isShowTimeDetail) sdf.format(java.lang.Long.parseLong(createDate)) else ""
        } else if (dayInterval(createDate) > 0 && dayInterval(createDate) < 2) {
            val sdf = SimpleDateFormat("HH:mm")
            return "昨天 " + if (isShowTimeDetail) sdf.format(java.lang.Long.parseLong(createDate)) else ""
        } else if (dayInterval(createDate) > 1 && dayInterval(createDate) < 3) {
            val sdf = SimpleDateFormat("HH:mm")
            return "前天 " + if (isShowTimeDetail) sdf.format(java.lang.Long.parseLong(createDate)) else ""
        }

        if (isNowYear(createDate)) {
            format2 = SimpleDateFormat(if (isShowTimeDetail) "MM-dd HH:mm" else "MM-dd")
            return format2.format(java.lang.Long.parseLong(createDate))
        } else {
            format2 = SimpleDateFormat(if (isShowTimeDetail) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd")
            return format2.format(java.lang.Long.parseLong(createDate))
        }
    }

    /**
     * Counts calendar days from the given epoch-millisecond time to now by subtracting day-of-year
     * numbers. For example, 10 March read on 12 March gives 2.
     */
    fun dayInterval(day: String): Int {
        val currentCalendar = Calendar.getInstance()
        val currentDate = Date(System.currentTimeMillis())
        currentCalendar.time = currentDate
        val oldCalendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd")
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day. If parsing throws,
            // oldCalendar keeps the current time and the result is 0.
            val oldDate = format.parse(format.format(java.lang.Long.parseLong(day)))
            oldCalendar.time = oldDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Days in different years are reported as 1000
        return if (oldCalendar.get(Calendar.YEAR) ==
                currentCalendar.get(Calendar.YEAR)
        ) currentCalendar.get(Calendar.DAY_OF_YEAR) - oldCalendar.get(
            Calendar.DAY_OF_YEAR
        ) else 1000
    }

    /**
     * True when the time's four-digit year text equals the current year.
     */
    private fun isNowYear(createDate: String): Boolean {
        return (java.lang.String.valueOf(Calendar.getInstance().get(Calendar.YEAR))
                == SimpleDateFormat("yyyy").format(java.lang.Long.parseLong(createDate)))
    }

    /**
     * Compares only the text before the first space, so "2018-01-23 20:32:26" and "2018-01-23
     * 08:00:00" count as the same day.
     */
    fun isSameDay(day1: String, day2: String): Boolean {
        val dateString1 = day1.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val dateString2 = day2.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return dateString1[0] == dateString2[0]
    }

}
