package com.prirator.frame.common.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.core.content.FileProvider
import config.AppConfig
import java.io.File
import java.util.Locale
import java.util.UUID

/** The device's id, model and name, the app's version and channel, the process name, locale wrapping and APK install. */
object DeviceUtils {
    private const val DEVICE_ID_KEY = "device_uuid"

    /** ANDROID_ID, or a random id kept in the app's preferences where the platform gives none. */
    @JvmStatic
    fun getDeviceId(): String {
        val context = AppConfig.getContext() ?: return ""
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotEmpty() }?.let { return it }
        val prefs = context.getSharedPreferences(AppConfig.getPreferencesName(), Context.MODE_PRIVATE)
        return prefs.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(DEVICE_ID_KEY, it).apply() }
    }

    @JvmStatic fun getDeviceModel(): String = Build.MODEL ?: ""
    @JvmStatic fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
    /** Huawei and Honor phones, whose Android 10 builds fail drawing the cursor of a completing email box. */
    @JvmStatic fun isSpecialDevice(): Boolean = Build.MANUFACTURER.equals("HUAWEI", true) || Build.MANUFACTURER.equals("HONOR", true)
    @JvmStatic fun getChannel(): String = AppConfig.getChannel()
    @JvmStatic fun getVersionName(): String = AppConfig.getVersionName() ?: ""
    @JvmStatic fun getAppVersion(): String = getVersionName()
    @JvmStatic fun productVersion(): String = getVersionName()
    @JvmStatic fun getAppVersionCode(): String = AppConfig.getVersionCode() ?: "0"

    @JvmStatic
    fun getCurrentProcessName(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val manager = AppConfig.getContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: ""
    }

    /** A context whose resources use [locale]. */
    @JvmStatic
    fun wrapContext(base: Context, locale: Locale?): Context {
        if (locale == null) return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return ContextWrapper(base.createConfigurationContext(config))
    }

    /** Opens the system installer for the APK at [path], through the app's FileProvider. */
    @JvmStatic
    fun installApkFile(path: String?) {
        val context = AppConfig.getContext() ?: return
        val file = File(path ?: return)
        val uri = FileProvider.getUriForFile(context, AppConfig.fileProviderAuthority() ?: return, file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
