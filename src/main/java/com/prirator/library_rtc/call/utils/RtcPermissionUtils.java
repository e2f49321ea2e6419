package com.prirator.library_rtc.call.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the app may show the call's floating window over other apps.
 */
public class RtcPermissionUtils {

    public static boolean checkFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
