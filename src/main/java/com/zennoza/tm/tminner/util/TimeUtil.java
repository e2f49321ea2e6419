package com.zennoza.tm.tminner.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the SDK and of its chat screens: the clock, and how message times are grouped and shown.
 */
public final class TimeUtil {
    private static final long MINUTE = 60_000L;
    /** Messages closer than this share one time label. */
    private static final long GROUP_SPAN = 5 * MINUTE;

    private TimeUtil() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long time) {
        return isSameDay(time, now());
    }

    public static boolean isSameMinute(long first, long second) {
        return first / MINUTE == second / MINUTE;
    }

    public static boolean isWithinInterval(long first, long second) {
        return Math.abs(second - first) < GROUP_SPAN;
    }

    public static boolean isWithinSameGroup(long first, long second) {
        return isSameDay(first, second) && isWithinInterval(first, second);
    }

    public static boolean isSameTimeSlot(long first, long second) {
        return isWithinSameGroup(first, second);
    }

    public static boolean isSameTimeRange(long first, long second) {
        return isWithinSameGroup(first, second);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** "HH:mm" today, "MM-dd HH:mm" this year, "yyyy-MM-dd HH:mm" before. */
    public static String formatDisplayTime(long time) {
        if (isToday(time)) {
            return format("HH:mm", time);
        }
        if (calendar(time).get(Calendar.YEAR) == calendar(now()).get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatHeaderTime(long time) {
        return formatDisplayTime(time);
    }

    public static String formatTimeLabel(long time) {
        return formatDisplayTime(time);
    }

    public static String formatTimestamp(long time) {
        return formatDisplayTime(time);
    }

    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    public static String formatDayTime(long time) {
        return format("yyyy-MM-dd", time);
    }
}
