package com.prirator.frame.core.notify

import android.app.PendingIntent
import android.widget.RemoteViews
import com.prirator.frame.core.model.NotifyMode
import com.prirator.frame.core.model.NotifySoundVibrateType

/** What one notification shows and does, made with its Builder and posted by a notifier. */
class ConversationManager private constructor(builder: Builder) {
    val smallIcon = builder.smallIcon
    val colorRes = builder.colorRes
    val title = builder.title
    val content = builder.content
    val pic = builder.pic
    val bigPic = builder.bigPic
    val bigTitle = builder.bigTitle
    val bigContent = builder.bigContent
    val autoCancel = builder.autoCancel
    val showWhen = builder.showWhen
    val pendingIntent = builder.pendingIntent
    val soundVibrateType = builder.soundVibrateType
    val notifyMode = builder.notifyMode
    val remoteViews = builder.remoteViews
    val onlyAlertOnce = builder.onlyAlertOnce
    private val channel = builder.channel

    fun getChannel(): ChannelConfig = channel

    /** A STICK notification is posted as an ongoing one. */
    fun isForeground(): Boolean = notifyMode == NotifyMode.STICK

    class Builder {
        internal var smallIcon = 0
        internal var colorRes = 0
        internal var title: String? = null
        internal var content: String? = null
        internal var pic: String? = null
        internal var bigPic: String? = null
        internal var bigTitle: String? = null
        internal var bigContent: String? = null
        internal var autoCancel = true
        internal var showWhen = true
        internal var pendingIntent: PendingIntent? = null
        internal var soundVibrateType = NotifySoundVibrateType.NOTIFY_SOUND_VIBRATE_TYPE_NONE.type
        internal var notifyMode = NotifyMode.NORMAL
        internal var remoteViews: RemoteViews? = null
        internal var onlyAlertOnce = false
        internal var channel = ChannelConfig()

        fun setSmallIcon(icon: Int) = apply { smallIcon = icon }
        fun setColor(colorRes: Int) = apply { this.colorRes = colorRes }
        fun setTitle(title: String?) = apply { this.title = title }
        fun setContent(content: String?) = apply { this.content = content }
        fun setPic(pic: String?) = apply { this.pic = pic }
        fun setBigPic(bigPic: String?) = apply { this.bigPic = bigPic }
        fun setBigTitle(bigTitle: String?) = apply { this.bigTitle = bigTitle }
        fun setBigContent(bigContent: String?) = apply { this.bigContent = bigContent }
        fun setAutoCancel(autoCancel: Boolean) = apply { this.autoCancel = autoCancel }
        fun setShowWhen(showWhen: Boolean) = apply { this.showWhen = showWhen }
        fun setPendingIntent(intent: PendingIntent?) = apply { pendingIntent = intent }
        fun setSoundVibrateType(type: Int) = apply { soundVibrateType = type }
        fun setNotifyMode(mode: NotifyMode) = apply { notifyMode = mode }
        fun setRemoteViews(views: RemoteViews?) = apply { remoteViews = views }
        fun setOnlyAlertOnce(onlyAlertOnce: Boolean) = apply { this.onlyAlertOnce = onlyAlertOnce }
        fun setChannelConfig(config: ChannelConfig) = apply { channel = config }
        fun build() = ConversationManager(this)
    }
}
