package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The chat's small settings, each kept in the preferences file of its name. */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when none is. */
    public static String getString(Context context, String name, String key) {
        return preferences(context, name).getString(key, "");
    }

    public static void putString(Context context, String name, String key, String value) {
        preferences(context, name).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return preferences(context, name).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        preferences(context, name).edit().putBoolean(key, value).apply();
    }
}
