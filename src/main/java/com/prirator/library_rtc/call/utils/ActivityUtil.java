package com.prirator.library_rtc.call.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether one of the app's services runs.
 */
public class ActivityUtil {

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
