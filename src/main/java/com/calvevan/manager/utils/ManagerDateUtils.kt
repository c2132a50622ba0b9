/*
 * Formats and parses dates through three per-thread SimpleDateFormat instances: full timestamp,
 * day, and month-day. They are per-thread because one SimpleDateFormat cannot be shared across
 * threads. getJustDate and getOldDate instead build a new formatter on each call.
 */
package com.calvevan.manager.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object ManagerDateUtils {
    // 线程安全的SimpleDateFormat
    private val dateFormater = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }

    }

    private val dateFormater2 = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd")
        }
    }

    private val dateFormater3 = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("MM-dd")
        }
    }

    /**
     * 将Date转换成 "MM-dd"的格式
     */
    fun toChartDate(sdate:Date?):String{
        return dateFormater3.get().format(sdate)
    }

    /**
     * Needs a full "yyyy-MM-dd HH:mm:ss" string, and any other shape fails to parse and gives
     * false. Only the day parts are compared, so the time of day is ignored.
     */
    fun isToday(sdate:String):Boolean{
        var time = toDate(sdate)
        val today = Date()
        if (time != null) {
            val nowDate = dateFormater2.get().format(today)
            val timeDate = dateFormater2.get().format(time)
            if (nowDate == timeDate) {
                return true
            }
        }
        return false
    }

    /**
     * 将字符串转为日期类型
     */
    fun toDate(sdate: String): Date? {
        try {
            return dateFormater.get().parse(sdate)
        } catch (e: ParseException) {
            return null
        }

    }


    /**
     * The pattern has no year, so the parsed Date carries the formatter's default year. A
     * ParseException yields null.
     */
    fun toChartDate(sdate: String): Date? {
        try {
            return dateFormater3.get().parse(sdate)
        } catch (e: ParseException) {
            return null
        }

    }

    fun getJustDate(): String {
        val d1 = Date(System.currentTimeMillis())
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(d1)
    }

    fun getOldDate(distanceDay: Int): String {
        val dft = SimpleDateFormat("yyyy-MM-dd")
        val beginDate = Date()
        val date = Calendar.getInstance()
        date.time = beginDate
        // Calendar is lenient, so the day overflows into the next month. For example, day 30 plus
        // 5 in a 31-day month gives day 4 of the next month, and a negative distance moves back.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay)
        var endDate: Date? = null
        try {
            // The format-then-parse round trip sets the time to midnight of the target day.
            endDate = dft.parse(dft.format(date.time))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return dft.format(endDate)
    }
}
