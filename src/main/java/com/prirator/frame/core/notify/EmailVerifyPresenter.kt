package com.prirator.frame.core.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.prirator.frame.core.model.NotifySoundVibrateType
import config.AppConfig
import java.util.concurrent.atomic.AtomicInteger

/**
 * The notifiers' base (TextNotifier, PicNotifier): fills a notification from its ConversationManager, creates its
 * channel, and posts it under the notifier's tag; the last one posted can be cancelled.
 */
abstract class EmailVerifyPresenter {

    private var notificationId = 0

    abstract fun getTag(): String

    abstract fun notify(params: ConversationManager)

    protected fun getContext(): Context = AppConfig.getContext()

    protected open fun configureBuilder(builder: NotificationCompat.Builder, params: ConversationManager): NotificationCompat.Builder? {
        createChannel(params.getChannel())
        builder.setSmallIcon(params.smallIcon)
            .setContentTitle(params.title)
            .setContentText(params.content)
            .setAutoCancel(params.autoCancel)
            .setShowWhen(params.showWhen)
            .setOnlyAlertOnce(params.onlyAlertOnce)
            .setContentIntent(params.pendingIntent)
        if (params.colorRes != 0) builder.color = ContextCompat.getColor(getContext(), params.colorRes)
        if (params.remoteViews != null) builder.setCustomContentView(params.remoteViews)
        if (params.soundVibrateType == NotifySoundVibrateType.NOTIFY_SOUND_VIBRATE_TYPE_SYSTEM.type) {
            builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
        }
        return builder
    }

    protected fun show(notification: Notification) {
        if (notificationId == 0) notificationId = ids.incrementAndGet()
        NotificationManagerCompat.from(getContext()).notify(getTag(), notificationId, notification)
    }

    /** Posts the notification as an ongoing one that the user can't swipe away. */
    protected fun showForeground(notification: Notification) {
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        show(notification)
    }

    fun cancel() {
        if (notificationId != 0) NotificationManagerCompat.from(getContext()).cancel(getTag(), notificationId)
    }

    private fun createChannel(config: ChannelConfig) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getContext().getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(config.getId()) == null) {
            manager.createNotificationChannel(NotificationChannel(config.getId(), config.getName(), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    private companion object {
        val ids = AtomicInteger()
    }
}
