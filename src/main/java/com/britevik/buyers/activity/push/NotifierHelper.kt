/*
 * Builds and posts the app's local notifications with the push framework's ConversationManager
 * builder and its TextNotifier and PicNotifier senders. For push payload maps, the link tag picks
 * the notification channel. The map is marshalled into a PendingIntent that targets
 * LoadingActivity when the app has no visible activity and MessageHandleActivity otherwise. Update
 * progress goes through one TextNotifier kept in a field and created lazily, so cancelNotification
 * has nothing to cancel until showUpdateNotification has run.
 */
package com.britevik.buyers.activity.push

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews
import com.prirator.frame.core.model.NotifyMode
import com.prirator.frame.core.model.NotifySoundVibrateType
import com.prirator.frame.core.notify.ChannelConfig
import com.prirator.frame.core.notify.ConversationManager
import com.prirator.frame.core.notify.PicNotifier
import com.prirator.frame.core.notify.TextNotifier
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.loading.LoadingActivity
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.module.push.MessageType
import com.britevik.components.module.push.NotifyChannel
import com.britevik.components.module.push.NotifyLinkGroup
import com.britevik.components.utils.ComponentsUtils
import util.ParcelUtils
import config.AppConfig as FMFCommonConfigHelper
import com.prirator.frame.common.util.Logger as LogUtil

object NotifierHelper {

    private const val TAG = "NotifierHelper"

    /**
     * Keeps the update notifier so later show and cancel calls act on the same instance; it is
     * null until the first showUpdateNotification.
     */
    @SuppressLint("StaticFieldLeak")
    private var notifier: TextNotifier? = null

    private fun sendNotification(title: String, content: String, link: MessageType, param: String, mId: String) {
    }

    /**
     * A non-empty link_1 overrides link when picking the group. For example, link=A with link_1=B
     * uses B's group, while an empty link_1 keeps A. The group's channel name becomes the channel
     * id, and a group with no channel leaves the config unset.
     */
    private fun buildChannelConfig(params: Map<String, String>): ChannelConfig {
        val link = MessageType.getValueByTag(params["link"])
        var newLink = link
        if (params.containsKey("link_1")) {
            if (!TextUtils.isEmpty(params["link_1"])) {
                newLink = MessageType.getValueByTag(params["link_1"])
            }
        }
        val config = ChannelConfig()
        val linkGroup = NotifyLinkGroup.getGroupByLink(newLink)
        val notifyChannel = NotifyLinkGroup.LinkGroupToChannelMap[linkGroup]
        if (notifyChannel != null) {
            config.setChannelId(notifyChannel.toString())
            // The display name comes from a localized string; any channel other than these four
            // gets no name here. Each !! throws if the config context is null.
            when (notifyChannel) {
                NotifyChannel.TM -> config.setChannelName(FMFCommonConfigHelper.getContext()?.getString(R.string.notify_channel_tm)!!)
                NotifyChannel.MAIL -> config.setChannelName(FMFCommonConfigHelper.getContext()?.getString(R.string.notify_channel_mail)!!)
                NotifyChannel.RFQ -> config.setChannelName(FMFCommonConfigHelper.getContext()?.getString(R.string.notify_channel_rfq)!!)
                NotifyChannel.OTHER -> config.setChannelName(FMFCommonConfigHelper.getContext()?.getString(R.string.notify_channel_other)!!)
                else -> {}
            }
            LogUtil.log(TAG, "showNotify NotifyLinkGroup = $notifyChannel")
        } else {
            LogUtil.log(TAG, "showNotify NotifyLinkGroup = null")
        }

        return config
    }

    /**
     * Targets LoadingActivity as a launcher main intent, so the app starts through its normal
     * entry with the payload attached as messageParam.
     */
    private fun createLoadingPendingIntent(param: Map<String, String>): PendingIntent {
        return Intent().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtra("messageParam", ParcelUtils.marshall(MessageParamsMap().apply {
                map = param
            }))
            component = ComponentName(BuyerApplication.getAppContext().packageName, LoadingActivity::class.java.name)
        }.run { ComponentsUtils.createActivityPendingIntent(BuyerApplication.getAppContext(), this) }
    }

    /**
     * Targets MessageHandleActivity directly; SINGLE_TOP reuses that activity if it is already on
     * top.
     */
    private fun createHandlePendingIntent(param: Map<String, String>): PendingIntent {
        return Intent().apply {
            setClass(BuyerApplication.getAppContext(), MessageHandleActivity::class.java)
            putExtra("messageParam", ParcelUtils.marshall(MessageParamsMap().apply {
                map = param
            }))
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.run { ComponentsUtils.createActivityPendingIntent(BuyerApplication.getAppContext(), this) }
    }

    /**
     * The intent names no component or action; only its flags are set.
     */
    private fun createDefaultPendingIntent(): PendingIntent {
        return Intent().apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.run { ComponentsUtils.createActivityPendingIntent(BuyerApplication.getAppContext(), this) }
    }

    /**
     * Posts a TM-channel notification that opens the PendingIntent the caller supplies. The
     * channel name falls back to an empty string when there is no context.
     */
    @JvmStatic
    fun showTmNotification(title: String, body: String, targetIntent: PendingIntent) {
        ConversationManager
                .Builder()
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(R.color.color_e62e2e)
                .setTitle(title)
                .setContent(body)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setChannelConfig(
                        ChannelConfig().apply {
                            setChannelId(NotifyChannel.TM.toString())
                            setChannelName(FMFCommonConfigHelper.getContext()?.getString(R.string.notify_channel_tm) ?: "")
                        }
                )
                .setPendingIntent(targetIntent)
                .build()
                .run {
                    TextNotifier.send(this)
                }
    }

    @JvmStatic
    fun showLinkNotification(params: Map<String, String>) {
        // A payload without a link key posts nothing.
        if (params.containsKey("link")) {
            // The PendingIntent target is chosen when the notification is built. It therefore
            // reflects whether the app was visible when the message arrived, not when the user
            // clicks.
            ConversationManager.Builder()
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(R.color.color_e62e2e)
                    .setTitle(params["title"])
                    .setContent(params["content"])
                    .setPic(params["pic"])
                    .setBigPic(params["bigPic"])
                    .setBigTitle(params["bigTitle"])
                    .setBigContent(params["bigContent"])
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setChannelConfig(buildChannelConfig(params))
                    .setPendingIntent(if (MessageIntentRouter.isActivityInVisible()) createLoadingPendingIntent(params) else createHandlePendingIntent(params))
                    .build().run { PicNotifier.send(this) }
        }
    }

    @JvmStatic
    fun showSoundVibrateNotification(params: Map<String, String>) {
        if (params.containsKey("link")) {
            // Text-only version of the link notification that uses the system sound and vibrate
            // setting.
            ConversationManager.Builder()
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(R.color.color_e62e2e)
                    .setTitle(params["title"])
                    .setContent(params["content"])
                    .setChannelConfig(buildChannelConfig(params))
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setSoundVibrateType(NotifySoundVibrateType.NOTIFY_SOUND_VIBRATE_TYPE_SYSTEM.type)
                    .setPendingIntent(if (MessageIntentRouter.isActivityInVisible()) createLoadingPendingIntent(params) else createHandlePendingIntent(params))
                    .build().run { TextNotifier.send(this) }
        }
    }

    //通知聊天消息
    fun notifyChatMessage(title: String, content: String, link: MessageType,
                          mId: String, userId: String, chatId: String, chatName: String) {
        // Builds a brace-delimited string. For example, user u1, chat c2 and name Ann give
        // {uID:'u1',cID:'c2',cUN:'Ann'}.
        val param = "{uID:'" + userId + "',cID:'" + chatId + "',cUN:'" + chatName + "'}"
        sendNotification(title, content, link, param, mId)
    }

    //通知聊天消息（带时间）
    fun notifyChatMessageWithTime(title: String, content: String, link: MessageType,
                                  mId: String, userId: String, chatId: String,
                                  chatName: String, time: Long) {
        // Same as above, with an unquoted numeric time appended; time 42 ends the string with
        // ,time:42}.
        val param = "{uID:'" + userId + "',cID:'" + chatId + "',cUN:'" + chatName + "',time:" + time + "}"
        sendNotification(title, content, link, param, mId)
    }


    fun showUpdateNotification(content: String?, contentView: RemoteViews?) {
        // The notifier is created once and reused, so cancelNotification reaches the notification
        // posted here.
        if (notifier == null) {
            notifier = TextNotifier()
        }
        // Alert-once lets repeated calls during an update refresh the same notification and alert
        // only the first time; contentView supplies a custom layout.
        ConversationManager.Builder()
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(R.color.color_e62e2e)
                .setTitle(FMFCommonConfigHelper.getContext()?.getString(R.string.app_name))
                .setContent(content)
                .setNotifyMode(NotifyMode.STICK)
                .setChannelConfig(
                        ChannelConfig().apply {
                            setChannelId(NotifyChannel.UPDATE.toString())
                            setChannelName(FMFCommonConfigHelper.getContext()?.getString(R.string.notify_channel_update)!!)
                        }
                )
                .setRemoteViews(contentView)
                .setOnlyAlertOnce(true)
                .setPendingIntent(createDefaultPendingIntent())
                .build()
                .run {
                    notifier?.notify(this)
                }
    }

    /**
     * Does nothing if showUpdateNotification has never run.
     */
    fun cancelNotification() {
        notifier?.cancel()
    }
}
