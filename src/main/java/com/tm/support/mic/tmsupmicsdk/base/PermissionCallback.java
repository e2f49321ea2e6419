/*
 * Callbacks for permission results, denial of listed permissions, and return from the settings
 * screen.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import org.jetbrains.annotations.NotNull;

public interface PermissionCallback {
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onSettingsReturned();

    void onPermissionsDenied(int requestCode, @NotNull String... perms);
}
