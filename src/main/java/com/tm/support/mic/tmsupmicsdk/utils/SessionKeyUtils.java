package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;

import com.prirator.frame.common.util.AppUtils;

/** Who a report comes from: this device's id. */
public class SessionKeyUtils {

    public static String getSessionKey(Context context) {
        return AppUtils.getDeviceId();
    }
}
