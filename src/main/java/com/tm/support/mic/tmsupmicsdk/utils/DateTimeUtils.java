/*
 * Converts epoch-millisecond timestamps into display strings and back, and measures the spans
 * between instants. Every formatter goes through format2, which builds a new SimpleDateFormat with
 * an English locale in the device's default time zone, so no formatter state is shared between
 * calls. The patterns are the public static strings declared at the top. The relative formatters
 * first check whether the instant falls today or in the current year, and they pick a shorter
 * pattern for nearer dates. getServerTime prefers the clock from TimeUtils and falls back to the
 * device clock.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.utility.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import common.StringUtils2;

import org.apache.commons.lang3.time.DateUtils;

public class DateTimeUtils {
    /**
     * Used by formatNowCompact: fourteen digits with no separators, where hh is the 12-hour clock
     * field.
     */
    public static String DATE_TIME_MIN_FORMAT = "yyyyMMddhhmmss";
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd";
    /** A day, as parseDate reads it. */
    public static String FORMAT_DATE = DATE_TIME_FORMAT;
    public static String FORMAT_CHINESE_FULL_DATE_TIME = "yyyy年MM月dd日 HH:mm:ss";
    /**
     * 日期时间格式
     */
    public static String DATE_TIME_FORMAT_CN = "M月d日 HH:mm";
    /**
     * 日期范围格式
     */
    public static String DATE_RANGE_FORMAT_CN = "M月d日";
    /**
     * 相对日期时间格式
     */
    public static String RELATIVE_DATE_TIME_FORMAT = "MM-dd";
    public static String TIME_FORMAT = "HH:mm";
    public static String DATE_TIME_FORMAT2 = "yyyy-MM-dd HH:mm";
    public static String DATE_TIME_SECOND_FORMAT_CN = "MM.dd HH:mm";
    public static String DATE_FORMAT = "yyyy年MM月dd日 HH:mm";
    public static String BOOK_RECORD_FORMAT = "MM-dd HH:mm";

    //当前时间毫秒值（GMT+00:00 日历）
    public static final long currentGmtMillis() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        return cal.getTime().getTime();
    }

    private static boolean isToday(long time) {
        return android.text.format.DateUtils.isToday(time);
    }

    /**
     * Only the calendar year in the default zone is compared. Truncating both sides to the start
     * of the day never moves an instant into another year.
     */
    private static boolean isSameYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(truncateToDay(time));
        Calendar today = Calendar.getInstance();
        today.setTime(DateUtils.truncate(new Date(), Calendar.DATE));
        return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    }

    private static Date truncateToDay(long time) {
        return DateUtils.truncate(new Date(time), Calendar.DATE);
    }

    /**
     * True when the day after the given instant's day is today. For example, any time yesterday is
     * truncated to 00:00, advanced one day, and lands on today's date.
     */
    private static boolean isYesterday(long time) {
        return DateUtils.isSameDay(new Date(), DateUtils.addDays(truncateToDay(time), 1));
    }

    /**
     * 获取两个日期相差的天数
     */
    public static int daysBetween(Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        long startMills = calendar.getTimeInMillis();
        calendar.setTime(endDate);
        long endMills = calendar.getTimeInMillis();
        return Integer.parseInt(String.valueOf((endMills - startMills) / (1000 * 3600 * 24)));
    }

    /**
     * Returns the absolute difference rounded up to whole minutes. For 90,000 ms the remainder is
     * 30,000, so the result is 1 + 1 = 2; exactly 120,000 ms gives 2. Argument order does not
     * matter.
     */
    public static long minutesBetween(long time1,long time2){
        long time = time2 - time1;
        if(Math.abs(time)%(60 * 1000) > 0){
            return Math.abs(time)/(60 * 1000) + 1;
        }else {
            return Math.abs(time)/(60 * 1000);
        }

    }

    /**
     * Returns the absolute difference in whole seconds, truncated, so 1,999 ms gives 1.
     */
    public static long secondsBetween(long time1,long time2){
        long time = time2 - time1;
            return Math.abs(time)/(1000);


    }

    /**
     * Takes the server time, moves it back 28,800,000 ms (eight hours), then forward by offset
     * hours, and formats it with the given pattern. Any exception, such as a bad pattern, yields
     * an empty string.
     */
    public static String formatWithHourOffset(String format, int offset) {
        try {
            long millis = getServerTime() - 28800000L;
            return new SimpleDateFormat(format, new Locale("en")).format(new Date(millis + offset * 3600000));
        } catch (Exception e) {
            return "";
        }
    }

    public static String format2(long millis, String format) {
        return new SimpleDateFormat(format, new Locale("en")).format(new Date(millis));
    }

    /**
     * Today gives HH:mm only; any other day gives yyyy-MM-dd HH:mm.
     */
    public static String formatTimeOrDate(long millis) {
        if (isToday(millis)) {
            return format2(millis, TIME_FORMAT);
        } else {
            return format2(millis, DATE_TIME_FORMAT2);
        }
    }

    public static String formatDateTime(long millis) {
        return format2(millis, DATE_TIME_FORMAT2);
    }

    /**
     * Today gives HH:mm, another day of this year gives MM-dd HH:mm, and anything older or in
     * another year gives yyyy-MM-dd HH:mm.
     */
    public static String formatSmartDateTime(long millis) {
        if (isToday(millis)) {
            return format2(millis, TIME_FORMAT);
        }
        if (isSameYear(millis)) {
            return format2(millis, BOOK_RECORD_FORMAT);
        }
        return format2(millis, DATE_TIME_FORMAT2);
    }

    public static String formatMonthDay(long millis) {
        return format2(millis, RELATIVE_DATE_TIME_FORMAT);
    }

    public static String formatTime(long millis) {
        return format2(millis, TIME_FORMAT);
    }

    /**
     * Like formatSmartDateTime but without a time for older dates: today gives HH:mm, this year
     * gives MM-dd, and otherwise yyyy-MM-dd.
     */
    public static String formatRelativeDate(long millis) {
        if (isToday(millis)) {
            return format2(millis, TIME_FORMAT);
        }
        if (isSameYear(millis)) {
            return format2(millis, RELATIVE_DATE_TIME_FORMAT);
        }
        return format2(millis, DATE_TIME_FORMAT);
    }

    public static String formatChineseDateTime(long millis) {
        return format2(millis, DATE_TIME_FORMAT_CN);
    }

    /**
     * On the same calendar day, the start is shown as MM.dd HH:mm and the end as HH:mm only, for
     * example 03.05 09:00—10:30. Otherwise both ends carry MM.dd HH:mm.
     */
    public static String formatSameDayRange(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTime(truncateToDay(startMillis));
        Calendar end = Calendar.getInstance();
        end.setTime(truncateToDay(endMillis));
        if (DateUtils.isSameDay(start, end)) {
            return format2(startMillis, DATE_TIME_SECOND_FORMAT_CN) + "—" + formatTime(endMillis);
        } else {
            return format2(startMillis, DATE_TIME_SECOND_FORMAT_CN) + "—" + format2(endMillis, DATE_TIME_SECOND_FORMAT_CN);
        }
    }

    /**
     * The start is always shown as time only; the end gains its MM.dd date only when it falls on a
     * different day.
     */
    public static String formatTimeRange(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTime(truncateToDay(startMillis));
        Calendar end = Calendar.getInstance();
        end.setTime(truncateToDay(endMillis));
        if (DateUtils.isSameDay(start, end)) {
            return formatTime(startMillis) + "—" + formatTime(endMillis);
        } else {
            return formatTime(startMillis) + "—" + format2(endMillis, DATE_TIME_SECOND_FORMAT_CN);
        }
    }

    /**
     * No same-day check is made, and the ends are joined with a plain hyphen rather than the dash
     * used by the two range methods above.
     */
    public static String formatDateRange(long startMillis, long endMillis) {
        return format2(startMillis, DATE_RANGE_FORMAT_CN) + "-" +
                format2(endMillis, DATE_RANGE_FORMAT_CN);
    }

    /**
     * Parses yyyy-MM-dd as midnight in the default zone. Text that fails to parse returns the
     * current device time instead of throwing.
     */
    public static long parseDate(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return new Date().getTime();
        }
    }

    /**
     * Uses TimeUtils.now when it succeeds; any exception from it is printed and replaced by
     * System.currentTimeMillis.
     */
    public static long getServerTime() {
        long now;
        try {
            now = TimeUtils.now();
        } catch (Exception e) {
            e.printStackTrace();
            now = currentTimeMillis();
        }
        return now;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatNowCompact() {
        return format2(currentTimeMillis(), DATE_TIME_MIN_FORMAT);
    }

    /**
     * Both instants are truncated to their day in the default zone before comparison, so 00:01 and
     * 23:59 of one date match.
     */
    public static boolean isSameDay(long selectDate, long calendarDate) {
        Calendar select = Calendar.getInstance();
        select.setTime(truncateToDay(selectDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(truncateToDay(calendarDate));
        return DateUtils.isSameDay(select, calendar);
    }

    /**
     * Compares the signed difference timeA − timeB with 120,000 ms. A timeA up to 119,999 ms after
     * timeB returns true, and so does any timeA before timeB.
     */
    public static boolean isWithinTwoMinutes(long timeA, long timeB) {
        // 计算时间差（毫秒）
        long timeDiff = timeA - timeB;

        // 二分钟转换为毫秒
        long twoMinutesInMillis = 2 * 60 * 1000;

        return timeDiff < twoMinutesInMillis;
    }

    /**
     * Reads the first two characters as an hour. "09:30" starts with 0, so only "9" is parsed,
     * giving 9; "14:00" gives 14. Empty input, or input too short or not numeric (such as "0"),
     * returns 0.
     */
    public static int parseHour(String time) {
        if (StringUtils2.isEmpty(time)) {
            return 0;
        }
        try {
            return time.startsWith("0") ? Integer.valueOf(time.substring(1, 2)) : Integer.valueOf(time.substring(0, 2));
        } catch (Exception e) {
            return 0;
        }
    }

}
