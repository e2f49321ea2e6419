package com.prirator.tm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Settings of the customer-service SDK, filled by SdkCore when the host configures it.
 */
public class AppConfig {

    public enum NetworkType {
        NULL, WIFI, MOBILE
    }

    private static Context context;
    private static String channel = "";
    private static String tenantId = "";
    private static String fileProviderAuthority = "";
    private static boolean systemPermissionRequest = true;

    public static void init(Context appContext, String appChannel, String appTenantId) {
        context = appContext.getApplicationContext();
        channel = appChannel;
        tenantId = appTenantId;
        fileProviderAuthority = context.getPackageName() + ".fileprovider";
    }

    /**
     * The prompts of the service come in Chinese and English; every locale but Chinese gets the English ones.
     */
    public static boolean isEnglish() {
        return !Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static NetworkType getNetworkType() {
        if (context == null) {
            return NetworkType.NULL;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NULL;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getTenantId() {
        return tenantId;
    }

    public static String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public static boolean isSystemPermissionRequest() {
        return systemPermissionRequest;
    }

    public static void setSystemPermissionRequest(boolean system) {
        systemPermissionRequest = system;
    }
}
