package com.zennoza.tm.tminner;

/**
 * Settings of the SDK that its screens read.
 */
public final class SdkSettings {
    private SdkSettings() {
    }

    public static boolean isTrackingDisabled() {
        return AppConfig.isTrackingDisabled();
    }
}
