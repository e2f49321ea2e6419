package com.britevik.buyers.activity.util

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.britevik.widget.common.application.BritevikApplication

/** Whether the system lets the app post notifications, and the system page where the user allows them. */
object NotificationPermissionUtil {

    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(BritevikApplication.getAppContext()).areNotificationsEnabled()

    @JvmStatic
    fun openNotificationSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        )
    }
}
