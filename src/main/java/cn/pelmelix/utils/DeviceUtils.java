package cn.pelmelix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the chat rows and names of saved files.
 */
public class DeviceUtils {

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }

    /** Seconds between two timestamps. */
    public static long timeGap(long earlier, long later) {
        return Math.abs(later - earlier) / 1000;
    }

    /** A duration in seconds as m:ss. */
    public static String formatDuration(long seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static long generateFileName() {
        return System.currentTimeMillis();
    }
}
