package com.zennoza.tm.tminner;

/**
 * What the SDK's screens ask of the SDK's set-up.
 */
public final class TmInnerSdk {
    private TmInnerSdk() {
    }

    public static boolean useSystemPermissionDialog() {
        return AppConfig.useSystemPermissionDialog();
    }
}
