package com.calvevan.practice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具: times are epoch milliseconds passed as decimal strings, dates are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Whole days from the given time until now; 0 within the same day.
     */
    public static long dayInterval(String millis) {
        return (startOfDay(System.currentTimeMillis()) - startOfDay(Long.parseLong(millis))) / DAY;
    }

    /**
     * The date string as epoch milliseconds, or 0 when it can't be read.
     */
    public static long getTimeFromDateString(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 今天/昨天 or the date, followed by the time of day when withTime is set.
     */
    public static String getTimeText(String millis, boolean withTime) {
        long time = Long.parseLong(millis);
        long days = dayInterval(millis);
        String day = days == 0 ? "今天" : days == 1 ? "昨天"
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
        return withTime ? day + " " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(time) : day;
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
