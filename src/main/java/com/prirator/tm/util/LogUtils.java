package com.prirator.tm.util;

import android.util.Log;

/**
 * Log output of the customer-service SDK.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void exception(String tag, String msg, Throwable cause) {
        Log.e(tag, String.valueOf(msg), cause);
    }
}
