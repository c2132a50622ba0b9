package com.calvevan.work.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Times of the work lists: the server sends "yyyy-MM-dd HH:mm:ss[.S]", the labels take epoch millis as text.
 */
public class TimeUtils {

    /**
     * Whether both times fall on the same date (the text before the first space); null is no day.
     */
    public static boolean isSameDay(String day1, String day2) {
        if (day1 == null || day2 == null) {
            return false;
        }
        return day1.split(" ")[0].equals(day2.split(" ")[0]);
    }

    /**
     * Epoch milliseconds of "yyyy-MM-dd HH:mm:ss", 0 when the text does not match.
     */
    public static long getTimeFromDateString(String dateString) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 今天/昨天/前天, else the date (with the year when not this year); millis is epoch millis as text.
     */
    public static String getTimeText(String millis, boolean isShowTimeDetail) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        long time = Long.parseLong(millis);
        String detail = isShowTimeDetail ? new SimpleDateFormat("HH:mm").format(time) : "";
        int days = dayInterval(time);
        if (days == 0) {
            return "今天 " + detail;
        } else if (days == 1) {
            return "昨天 " + detail;
        } else if (days == 2) {
            return "前天 " + detail;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean nowYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        String pattern = nowYear ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(isShowTimeDetail ? pattern + " HH:mm" : pattern).format(time);
    }

    /**
     * Days from that time to today, 1000 for another year.
     */
    private static int dayInterval(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return 1000;
        }
        return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
    }
}
