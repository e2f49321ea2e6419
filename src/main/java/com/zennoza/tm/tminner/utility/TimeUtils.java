package com.zennoza.tm.tminner.utility;

/**
 * The SDK's clock.
 */
public final class TimeUtils {
    private static volatile long lastSyncTime;

    private TimeUtils() {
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

    public static long getTimestamp() {
        return now();
    }

    /** When the SDK last synced with its server. */
    public static long getLastSyncTime() {
        return lastSyncTime;
    }

    public static void setLastSyncTime(long time) {
        lastSyncTime = time;
    }
}
