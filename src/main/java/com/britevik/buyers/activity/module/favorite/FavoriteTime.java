/*
 * Holds a time split into parts, but toString uses only time, an epoch-millisecond string. It
 * formats that value as a yyyy-MM-dd date in the app's locale.
 */
package com.britevik.buyers.activity.module.favorite;

import com.britevik.buyers.activity.util.ActivityUtil2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FavoriteTime {
	public String date;
	public String day;
	public String hours;
	public String minutes;
	public String month;
	public String seconds;
	public String time;
	public String timezoneOffset;
	public String year;

	@Override
	public String toString() {
		// An empty or null time yields an empty string. A non-numeric value makes parseLong throw
		// NumberFormatException.
		if ("".equals(time) || null == time) {
			return "";
		} else {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(time));
			SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd", ActivityUtil2.getLocale());
			return simpleFormatter.format(c.getTime());
		}
	}

}
