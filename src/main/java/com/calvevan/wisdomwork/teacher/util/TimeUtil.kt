/*
 * Turns timestamps and durations into display text, mostly Chinese relative labels such as "刚刚",
 * "昨天" or "小时前" for dates, and zero-padded clock strings for durations. Date input comes either as
 * "yyyy-MM-dd HH:mm:ss" text or as millisecond epoch numbers held in strings. Each call builds its
 * own SimpleDateFormat and Calendar in the device default time zone, and compares the input
 * against the current time read during that call. The object holds no state, so calls can come in
 * any order.
 */
package com.calvevan.wisdomwork.teacher.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil{

    /**
     * A null, empty or unparsable string gives "". A date before January 1 of the current year is
     * formatted with its full year before any "how long ago" check runs.
     */
    fun formatDisplayTime(time: String?): String {

        if (!TextUtils.isEmpty(time)) {
            try {
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
                val currentTime = Date()

                //今年第一天
                val thisYearSdf = SimpleDateFormat("yyyy")
                // Formatting now as "yyyy" and parsing that text back gives midnight on January 1
                // of the current year.
                val thisFirstDayOfYear = Date(thisYearSdf.parse(thisYearSdf.format(currentTime)).time)

                //当天
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                // The same format-then-parse trick truncates now to today's midnight.
                val currentZeroTime = Date(dateFormat.parse(dateFormat.format(currentTime)).time)

                //昨天
                val yesterDay = Date(currentZeroTime.time - 86400000)

                if (null != date) {
                    // Gap in milliseconds. A date in the future gives a negative gap, which is
                    // under one minute, so it shows as "刚刚".
                    val gap = currentTime.time - date.time//时间差
                    return if (date.before(thisFirstDayOfYear)) {//跨年
                        // Integer division comes before ceil, so minutes and hours are rounded
                        // down. For example, a gap of 150000 ms gives 2 and "2分钟前".
                        SimpleDateFormat("yyyy年MM月dd日").format(date)
                    } else if (gap < 60 * 1000) {//一分钟内
                        "刚刚"
                    } else if (gap < 60 * 60 * 1000) {//一小时内
                        (Math.ceil((gap / (60 * 1000)).toDouble()).toInt()).toString() + "分钟前"
                    } else if (gap < 24 * 60 * 60 * 1000 && date.after(currentZeroTime)) {//大于一小时，并在当天内
                        (Math.ceil((gap / (60 * 60 * 1000)).toDouble()).toInt()).toString() + "小时前"
                    } else if (date.after(yesterDay) && date.before(currentZeroTime)) {
                        "昨天" + "  " + SimpleDateFormat("HH:mm").format(date)
                    } else {//其他
                        // Passes whole seconds. A 10-digit value is scaled back to milliseconds
                        // inside multiSendTimeToStr.
                        multiSendTimeToStr(date.time / 1000)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return ""
    }

    /**
     * A value with exactly 10 decimal digits is read as seconds, and any other length as
     * milliseconds. Zero gives "".
     */
    private fun multiSendTimeToStr(timeStamp: Long): String {
        if (timeStamp == 0L) {
            return ""
        }
        // transfer timeStamp to calendar (10 digits means seconds)
        val calendar = Calendar.getInstance()
        var millis = 0L
        millis = if ("$timeStamp".length == 10) {
            timeStamp * 1000
        } else {
            timeStamp
        }
        calendar.timeInMillis = millis

        val transDate = calendar.time

        val todayStart = Calendar.getInstance()
        todayStart.set(Calendar.HOUR_OF_DAY, 0)
        todayStart.set(Calendar.MINUTE, 0)
        todayStart.set(Calendar.SECOND, 0)
        todayStart.set(Calendar.MILLISECOND, 0)
        // Anything after today's midnight is shown as the time of day only.
        if (todayStart.before(calendar)) { // 今天
            return SimpleDateFormat("HH:mm").format(transDate)
        }
        // The two steps move six days back, then jump to January 1 of that day's year. The in-year
        // cut-off therefore falls in the previous year during the first six days of January.
        todayStart.add(Calendar.DAY_OF_MONTH, -1)
        todayStart.add(Calendar.DAY_OF_MONTH, -5)
        todayStart.set(Calendar.DAY_OF_MONTH, 1)
        todayStart.set(Calendar.MONTH, 0)
        return if (todayStart.before(calendar)) { // 今年内
            SimpleDateFormat("M-d ").format(transDate) + SimpleDateFormat("HH:mm").format(
                transDate
            )
        } else { // 往年
            SimpleDateFormat("yyyy-M-d ").format(transDate) + SimpleDateFormat("HH:mm").format(
                transDate
            )
        }
    }

    /**
     * Expects "H:M:S" with at least three numeric fields, and folds the hours into minutes. For
     * example, "01:05:07" gives "65'07''". An empty string gives "00:00".
     */
    fun formateTime(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return "00:00"
        }
        val s = time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val hours = Integer.parseInt(s[0])
        val minutes = Integer.parseInt(s[1])
        val seconds = Integer.parseInt(s[2])
        var totalMinutes = (hours * 60 + minutes).toString()
        var second = seconds.toString()
        if (totalMinutes.length < 2) {
            totalMinutes = "0$totalMinutes"
        }
        if (second.length < 2) {
            second = "0$second"
        }
        return "$totalMinutes'$second''"
    }

    /**
     * Takes a second count as a decimal string. Values below 60 keep the input text, padded only
     * when it is a single character. For example, "7" gives "00:00:07".
     */
    fun getDate(date: String): String {
        var hour: Int
        var minute: Int
        var second: Int
        if (date.toInt() < 60) {
            return if (date.length == 1) {
                "00:00:0$date"
            } else "00:00:$date"
        }
        // 间隔大于60 小于3600 间隔一小时
        return if (61 <= date.toInt() && 3599 >= date.toInt()) {
            minute = date.toInt() / 60
            second = date.toInt() % 60
            "00:" + (if (minute.toString().length == 1) "0$minute" else minute.toString() + "") + ":" + (if (second.toString().length == 1) "0$second" else second.toString() + "")
        } else {
            // For example, 3661 gives 1, 1 and 1, formatted as "01:01:01". Hours are not capped at
            // 24.
            hour = date.toInt() / 3600
            minute = date.toInt() % 3600 / 60
            second = date.toInt() % 3600 % 60
            (if (hour.toString().length == 1) "0$hour" else hour.toString() + "") + ":" + (if (minute.toString().length == 1) "0$minute" else minute.toString() + "") + ":" + if (second.toString().length == 1) "0$second" else second.toString() + ""
        }
    }

    /**
     * For example, 3725 gives "01:02:05". Hours above 99 print with all their digits.
     */
    fun formatTime(seconds: Long): String {
        val stringBuffer = StringBuffer()
        val h = (seconds / 3600).toInt()
        stringBuffer.append(if (h < 10) "0$h" else "$h").append(":")
        val leftSeconds = seconds % 3600
        val m = (leftSeconds / 60).toInt()
        stringBuffer.append(if (m < 10) "0$m" else "$m").append(":")
        val s = (leftSeconds % 60).toInt()
        stringBuffer.append(if (s < 10) "0$s" else "$s")
        return stringBuffer.toString()
    }

    //返回总的秒数
    fun getSecond(time: String): Long {
        var second: Long = 0
        if (!TextUtils.isEmpty(time)) {
            when (time.length) {
                5 -> {
                    second = time.substring(time.length - 2).toLong()
                    second += time.substring(0, 2).toInt() * 60.toLong()
                }
                6, 7, 8 -> {

                    val index = time.indexOf(":")
                    val minuteStart =  (index+1)
                    val secondColon = (time.indexOf(":", minuteStart))
                    second = time.substring(0, index).toInt() * 3600.toLong()
                    second += time.substring(minuteStart, secondColon).toInt() * 60.toLong()
                    second += time.substring(secondColon + 1).toInt().toLong()
                }
                else -> second = time.toLong()
            }
        }
        return second
    }

    /**
     * Compares only the text before the first space, which is the date part of "yyyy-MM-dd
     * HH:mm:ss".
     */
    fun isSameDay(day1: String, day2: String): Boolean {
        val d1s = day1.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val d2s = day2.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return d1s[0] == d2s[0]
    }


    /**
     * Returns epoch milliseconds, or 0 when the text does not match the pattern.
     */
    fun getTimeFromDateString(date: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            return format.parse(date).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return 0
    }


    /**
     * createDate must be a millisecond timestamp in decimal. A difference of 0, 1 or 2 days gives
     * today, yesterday or the day before. Dates in the future give a negative difference and fall
     * through to the date-only branches.
     */
    fun getTimeText(createDate: String,isShowTimeDetail:Boolean): String {
        return if (TextUtils.isEmpty(createDate)) {
            ""
        } else if (dayInterval(createDate) == 0) {
            "今天 " + if(isShowTimeDetail)(SimpleDateFormat("HH:mm").format(java.lang.Long.valueOf(createDate))) else{""}
        } else if (dayInterval(createDate) > 0 && dayInterval(createDate) < 2) {
            "昨天 " + if(isShowTimeDetail)(SimpleDateFormat("HH:mm").format(java.lang.Long.valueOf(createDate))) else{""}
        } else if (dayInterval(createDate) > 1 && dayInterval(createDate) < 3) {
            "前天 " + if(isShowTimeDetail)(SimpleDateFormat("HH:mm").format(java.lang.Long.valueOf(createDate))) else{""}
        } else {
            if (isNowYear(createDate)) {
                SimpleDateFormat(if(isShowTimeDetail)("MM-dd HH:mm") else "MM-dd").format(java.lang.Long.valueOf(createDate))
            } else {//不同年显示年份
                SimpleDateFormat(if(isShowTimeDetail)("yyyy-MM-dd HH:mm") else "yyyy-MM-dd").format(java.lang.Long.valueOf(createDate))
            }
        }
    }

    /**
     * Subtracts day-of-year numbers, so the result is calendar days and not 24-hour spans. A date
     * in another year returns 1000, even when it is only one day back across New Year. If parsing
     * fails, calendarEnd stays at now and the result is 0.
     */
    fun dayInterval(day: String): Int {
        val calendarStart = Calendar.getInstance()
        calendarStart.time = Date(System.currentTimeMillis())
        val calendarEnd = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd")
        try {
            calendarEnd.time = format.parse(format.format(java.lang.Long.valueOf(day)))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (calendarEnd.get(Calendar.YEAR) == calendarStart.get(Calendar.YEAR)) {
            calendarStart.get(Calendar.DAY_OF_YEAR) - calendarEnd.get(Calendar.DAY_OF_YEAR)
        } else 1000
    }

    /**
     * Compares the four-digit year of the timestamp with the current calendar year as strings.
     */
    private fun isNowYear(createDate: String): Boolean {
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy")
        return calendar.get(Calendar.YEAR).toString() == format.format(java.lang.Long.valueOf(createDate))
    }
}
