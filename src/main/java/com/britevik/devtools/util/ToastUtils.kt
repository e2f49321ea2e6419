package com.britevik.devtools.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.britevik.devtools.DevToolsManager
import config.AppConfig

/** Dev tools mode and the overlay permission its float windows need. */
object ToastUtils {
    /** Dev tools mode is on once a tester has unlocked it on this install. */
    fun isDevToolsEnabled(): Boolean = DevToolsManager.isAutoEnabled(AppConfig.mContext)

    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Opens the system screen for the permission; the answer comes to onActivityResult. */
    fun requestOverlayPermission(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, 756232212)
    }
}
