/*
 * Collects date and time helpers built on SimpleDateFormat and Calendar: pattern constants,
 * text-to-millis parsing, millis-to-text formatting, and checks for the same day, month or part of
 * day. Parsing and formatting return null instead of throwing, and the checks that take nullable
 * stamps return false when given null. Each call builds its own SimpleDateFormat or Calendar,
 * which reads the device's default time zone unless formatMillis is given one. isWithinInterval
 * joins isSameDay with getRegionCode: 10:00 and 11:59 on one day share part 4 and match, while
 * 11:59 and 12:00 give 4 and 5 and do not.
 */
package com.britevik.components.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    /**
     * The L suffix makes these Long, so the divisions and remainders in getCountdownParts and
     * daysBetween use Long arithmetic; one day is 86,400,000 ms.
     */
    const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L
    const val MILLIS_PER_HOUR = 60 * 60 * 1000L
    const val MILLIS_PER_MINUTE = 60 * 1000L

    const val FORMAT_SLASH_DATE = "M/d/yyyy"  // 8/1/2018
    const val FORMAT_COMPACT_DATETIME = "yyyyMMddHHmmss" // 20180101000000
    const val FORMAT_CHINESE_DATE = "yyyy年MM月dd日"
    const val FORMAT_CHINESE_MONTH_TIME = "MM月dd日HH时mm分"
    const val FORMAT_DATETIME_SECONDS = "yyyy-MM-dd HH:mm:ss" // 2018-01-01 00:00:00
    const val FORMAT_DOT_DATETIME_SECONDS = "yyyy.MM.dd HH:mm:ss" // 2018.01.01 00:00:00
    const val FORMAT_COMPACT_TIMESTAMP = "yyyyMMddHHmmss" // 20180101000000
    const val FORMAT_DATETIME_MINUTES = "yyyy-MM-dd HH:mm" // 2018-01-01 00:00
    const val FORMAT_DOT_DATETIME_MINUTES = "yyyy.MM.dd HH:mm" // 2018.01.01 00:00
    const val FORMAT_DATE = "yyyy-MM-dd" // 2018-01-01
    const val FORMAT_COMPACT_DATE = "yyyyMMdd" // 20180101
    const val FORMAT_DOT_DATE = "yyyy.MM.dd" // 2018.01.01
    /**
     * MMM and MMMM render month names in the formatter's locale, so the English examples hold only
     * under an English locale; formatDateWithLocale passes the app's locale.
     */
    const val FORMAT_MONTH_DAY_YEAR = "MMM d,yyyy" // Jul 6,2022
    const val FORMAT_SLASH_YMD = "yyyy/M/d" // 2018/5/1
    const val FORMAT_SLASH_DMY = "d/M/yyyy" // 1/5/2018
    const val FORMAT_YEAR_MONTH = "yyyy-MM" // 2018-01
    const val FORMAT_MONTH_NAME_DAY = "MMMM dd" // December 06
    const val FORMAT_TIME_SECONDS = "HH:mm:ss" // 16:16:16
    const val FORMAT_TIME_MINUTES = "HH:mm" // 16:16
    const val FORMAT_DATE_ISO = "yyyy-MM-dd" // 2024-09-26
    const val FORMAT_MONTH = "MM" // 09
    const val FORMAT_DAY = "dd" // 26

    const val FORMAT_MONTH_DAY_TIME = "MMM d, HH:mm" // Sep 10, 04:30

    const val FORMAT_DASH_MONTH_DAY_TIME = "MM-dd HH:mm" // 04-29 17:26

    // parse timeMillis from a time string such as "2022-03-08 15:05:00"
    @JvmStatic
    fun parseTimeMillis(time: String?, pattern: String = FORMAT_DATETIME_SECONDS): Long? {
        // Null or empty text gives null without building a formatter. Text that does not match the
        // pattern also gives null, because the exception is caught. Parsing uses the device locale
        // and time zone.
        return if (time?.isNotEmpty() == true) {
            try {
                val fmt = SimpleDateFormat(pattern, Locale.getDefault())
                fmt.parse(time).time
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    @JvmStatic
    fun currentMillis() = Date().time

    // format timeMillis with the given pattern, locale and optional time zone
    @JvmStatic
    fun formatMillis(
        timeMillis: Long?,
        pattern: String = FORMAT_DATETIME_SECONDS,
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone? = null
    ): String? {
        // A pattern SimpleDateFormat rejects throws IllegalArgumentException from its constructor,
        // which becomes null here; a null timeMillis also gives null.
        return try {
            timeMillis?.let {
                val format = SimpleDateFormat(pattern, locale)
                // With no zone the formatter keeps the device default: 0L with FORMAT_TIME_MINUTES
                // reads 00:00 on a device set to GMT but 08:00 on one set to GMT+8.
                timeZone?.let {
                    format.timeZone = timeZone
                }
                format.format(Date(timeMillis))
            }
        } catch (e: Exception) {
            null
        }
    }

    // format timeMillis with the given pattern in the app's language
    @JvmStatic
    fun formatDateWithLocale(timeMillis: Long?, pattern: String): String? =
        formatMillis(timeMillis, pattern, CommonUtil2.getAppLocale())

    @JvmStatic
    fun now() = currentMillis()

    // the part of the day a time falls in: 1 for 0:00-2:59 up to 8 for 21:00-23:59
    @JvmStatic
    fun getRegionCode(timeMillis: Long): Int =
        Calendar.getInstance().apply { this.timeInMillis = timeMillis }.get(Calendar.HOUR_OF_DAY) / 3 + 1

    // whether lastMillis falls in the same part of the same day as timeMillis
    @JvmStatic
    fun isWithinInterval(timeMillis: Long, lastMillis: Long): Boolean =
        isSameDay(timeMillis, lastMillis) && getRegionCode(timeMillis) == getRegionCode(lastMillis)

    //format current timeMillis to "yyyyMMddHHmmss"
    fun formatCurrentCompact(): String {
        // The formatter is built outside the try, so only the format call is guarded; an empty
        // string comes back if that call throws.
        val fmt = SimpleDateFormat(FORMAT_COMPACT_TIMESTAMP, Locale.getDefault())
        return try {
            fmt.format(Date())
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    /*
     *计算两个日期之间相差的天数
     */
    fun daysBetween(day1: Long, day2: Long): Long {

        // Both times are cut to local midnight first, so only calendar dates count. 23:00 on the
        // 1st to 01:00 on the 2nd gives 1, and a day2 earlier than day1 gives a negative result.
        val cal1: Calendar = Calendar.getInstance()
        val cal2: Calendar = Calendar.getInstance()

        cal1.timeInMillis = day1
        cal2.timeInMillis = day2

        cal1[Calendar.HOUR_OF_DAY] = 0
        cal1[Calendar.MINUTE] = 0
        cal1[Calendar.SECOND] = 0
        cal1[Calendar.MILLISECOND] = 0

        cal2[Calendar.HOUR_OF_DAY] = 0
        cal2[Calendar.MINUTE] = 0
        cal2[Calendar.SECOND] = 0
        cal2[Calendar.MILLISECOND] = 0

        val millisDiff: Long = cal2.timeInMillis - cal1.timeInMillis

        // Rounding absorbs the hour gained or lost at a daylight saving change.
        return Math.round(millisDiff.toDouble() / MILLIS_PER_DAY)
    }

    fun getMonthOfYear(time: Long): Int? {
        var currentMonth: Int? = null
        try {
            val calendar: Calendar? = Calendar.getInstance()
            calendar?.timeInMillis = time
            // Calendar.MONTH counts from 0, so March (2) becomes 3 and the result runs from 1 to
            // 12 in the device zone; it stays null only if an exception was caught.
            currentMonth = calendar?.get(Calendar.MONTH)?.plus(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return currentMonth
    }

    /**
     * 根据整型的时区获得系统的时区
     * @param offset 时区值，GMT+8 -> 8
     * @return TimeZone
     */
    fun timeZoneFromOffset(offset: String?): TimeZone {
        // Null or non-numeric offsets become 0 and give plain GMT. Otherwise the original text is
        // appended: "8" gives GMT+8 and "-5" gives GMT-5.
        val offsetInt = offset?.toIntOrNull() ?: 0
        return TimeZone.getTimeZone("GMT" + if (offsetInt == 0) "" else if (offsetInt > 0) "+$offset" else offset)
    }

    /**
     *
     * @param stamp current = 1617728496718, stamp = 1617992099302, parts = [3, 1, 13, 22]
     * @return list of days, hours, minutes, seconds
     */
    fun getCountdownParts(stamp: Long): List<Long> {
        val parts = mutableListOf(0L, 0L, 0L, 0L)

        // Measured from the current time on each call; a stamp that is now or already past yields
        // four zeros.
        val diff = stamp - System.currentTimeMillis()
        if (diff <= 0) return parts

        // days
        parts[0] = diff / MILLIS_PER_DAY
        // hours
        parts[1] = (diff % MILLIS_PER_DAY) / MILLIS_PER_HOUR
        // minutes
        parts[2] = (diff % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE
        // seconds
        parts[3] = (diff % MILLIS_PER_MINUTE) / 1000

        // A diff of 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second. Each remainder
        // drops the larger units before the next division, and leftover milliseconds are
        // discarded.
        return parts
    }

    fun isSameDay(stamp1: Long?, stamp2: Long?): Boolean {
        // Both stamps are read in the device zone, so two moments on one GMT date can fall on
        // different local days.
        return if (stamp1 != null && stamp2 != null) {
            try {
                val cal1: Calendar = Calendar.getInstance()
                cal1.timeInMillis = stamp1
                val cal2: Calendar = Calendar.getInstance()
                cal2.timeInMillis = stamp2
                isSameCalendarDay(cal1, cal2)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    fun isSameDayByString(currentTime: String?, lastTime: String?): Boolean {
        if (currentTime.isNullOrEmpty() || lastTime.isNullOrEmpty()) return false
        try {

            val currentCal = Calendar.getInstance()
            val lastCal = Calendar.getInstance()
            val format1 = SimpleDateFormat(FORMAT_DATETIME_SECONDS)
            val format2 = SimpleDateFormat(FORMAT_DATETIME_SECONDS)
            // The inputs are millisecond counts written as text. Each is formatted with
            // FORMAT_DATETIME_SECONDS and parsed back, which drops the milliseconds, before the
            // days are compared. Non-numeric text throws, is printed and gives false.
            val date1 = format1.parse(formatMillis(currentTime.toLong())!!)
            val date2 = format2.parse(formatMillis(lastTime.toLong())!!)
            currentCal.time = date1
            lastCal.time = date2
            return isSameCalendarDay(currentCal, lastCal)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isSameCalendarDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        // Era and year are checked alongside DAY_OF_YEAR because day of year alone repeats every
        // year; a null calendar gives false.
        return (cal1 != null && cal2 != null &&
                cal1[Calendar.ERA] == cal2[Calendar.ERA] &&
                cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
    }

    fun isSameMonth(stamp1: Long?, stamp2: Long?): Boolean {
        return if (stamp1 != null && stamp2 != null) {
            try {
                // Same approach as isSameDay but on MONTH: 1 and 31 March of one year match, and
                // March of two different years does not.
                val cal1: Calendar = Calendar.getInstance()
                cal1.timeInMillis = stamp1
                val cal2: Calendar = Calendar.getInstance()
                cal2.timeInMillis = stamp2
                (cal1[Calendar.ERA] == cal2[Calendar.ERA] &&
                        cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                        cal1[Calendar.MONTH] == cal2[Calendar.MONTH])
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    fun isToday(stamp: Long?): Boolean {
        return isSameDay(stamp, currentMillis())
    }

    fun isTomorrow(stamp: Long?): Boolean {
        stamp ?: return false

        val cal1: Calendar = Calendar.getInstance()
        cal1.timeInMillis = stamp
        val cal2: Calendar = Calendar.getInstance()

        // Compares the year and day of year with the current time: a stamp on day 101 while today
        // is day 100 of the same year gives true.
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                cal1[Calendar.DAY_OF_YEAR] - cal2[Calendar.DAY_OF_YEAR] == 1
    }
}
