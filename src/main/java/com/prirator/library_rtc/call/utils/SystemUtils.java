package com.prirator.library_rtc.call.utils;

import android.app.ActivityManager;
import android.content.Context;

/** Whether the app is in front of the user. */
public class SystemUtils {

    public static boolean isRunningForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
