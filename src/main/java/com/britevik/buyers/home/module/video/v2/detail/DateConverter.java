package com.britevik.buyers.home.module.video.v2.detail;

import androidx.room.TypeConverter;

import java.util.Date;

/** Dates are stored as milliseconds (INTEGER columns). */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
