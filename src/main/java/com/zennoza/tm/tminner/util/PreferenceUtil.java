package com.zennoza.tm.tminner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences ("tm_sdk_preferences"); a missing context reads defaults and writes nothing.
 */
public final class PreferenceUtil {
    private static final String NAME = "tm_sdk_preferences";

    private PreferenceUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        SharedPreferences p = preferences(context);
        return p == null ? "" : p.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences p = preferences(context);
        return p != null && p.getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        SharedPreferences p = preferences(context);
        return p == null ? 0 : p.getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences p = preferences(context);
        return p == null ? 0 : p.getLong(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences p = preferences(context);
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences p = preferences(context);
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences p = preferences(context);
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences p = preferences(context);
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    public static void remove(Context context, String key) {
        SharedPreferences p = preferences(context);
        if (p != null) {
            p.edit().remove(key).apply();
        }
    }
}
