/*
 * Activity base for runtime permissions that asks either through the system dialog or through an
 * injected requester, chosen by AppConfig. System results arrive in onRequestPermissionsResult and
 * are passed to onPermissionResult, which subclasses implement; the requester path calls
 * onPermissionGranted instead.
 */
package com.tm.support.mic.tmsupmicsdk.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zennoza.tm.tminner.AppConfig;
import pub.devrel.easypermissions.EasyPermissions;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;
import permission.PermissionRequesterProvider;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public abstract class BasePermissionActivity <V extends BasePresenter> extends BaseActivity<V> implements PermissionCallback {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * True only when every listed permission is already granted.
     */
    public boolean hasPermissions(@NonNull String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    public void onPermissionGranted(int requestCode) {

    }

    /**
     * Opens the general settings screen; returns false when starting it throws, such as when no
     * activity handles the intent.
     */
    private boolean tryOpenSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void openAppSettings(Activity activity) {
        // On models whose name contains HUAWEI the general settings screen is tried first; if that
        // fails, or on other devices, the app's own details page is opened through a package URI.
        if (Build.MODEL.contains("HUAWEI") && tryOpenSettings(activity)) {
            return;
        }
        Uri uri = Uri.parse("package:" + getApplication().getPackageName());
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NotNull String... perms) {
    }

    public void requestPermissionsCompat(final int requestCode, @NonNull String... perms) {
        if (AppConfig.useSystemPermissionRequest()) {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        } else {
            // With no requester registered the request is dropped and no callback runs. The
            // granted callback passes the original requestCode to onPermissionGranted and the
            // denied one does nothing; both return null because a Kotlin Function1 called from
            // Java must return a Unit value.
            if (PermissionRequesterProvider.getRequester() != null) {
                PermissionRequesterProvider.getRequester().invoke(this, new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        onPermissionGranted(requestCode);
                        return null;
                    }
                }, new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        return null;
                    }
                }, perms);
            }
        }
    }

}
