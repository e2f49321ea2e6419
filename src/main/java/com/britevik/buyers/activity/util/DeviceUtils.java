/*
 * Builds a device identifier string by hashing the telephony device ID, the SIM serial and the
 * Android ID into one UUID.
 */
package com.britevik.buyers.activity.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备相关
 */
public class DeviceUtils {

    /**
     * 根据设备或系统信息获取唯一ID
     * @return 唯一ID String
     */
    public static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null value into the string "null", so hashCode below never
        // sees null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash, sign-extended, forms the high 64 bits. The device ID hash fills the
        // upper half of the low 64 bits, and the SIM serial hash fills the lower half. The mask
        // stops a negative serial hash from sign-extending over the device ID bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }
}
