/*
 * Registers a high-importance notification channel for calls, configured from the TM_CALL entry
 * with lights, vibration and a bundled ringtone. The channel is built and configured first, then
 * handed to the system notification manager. Nothing happens on a null context or before Android
 * O.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.britevik.components.R
import annotations.PublicApi

/**
 * 描述：创建通话通知channel
 */

object CallChannelCreator {



    @JvmStatic
    @PublicApi
    fun createCallChannel(context: Context?) {

        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel(
                    NotifyChannelType.TM_CALL.channelId,
                    NotifyChannelType.TM_CALL.channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    this.setDescription(NotifyChannelType.TM_CALL.desc) // 渠道描述
                    // 配置通知渠道的属性
                    this.enableLights(true)
                    this.enableVibration(true) // 是否震动

                    // Forms an android.resource URI from this app's package name and the raw ring
                    // resource id.
                    val soundUri =
                        Uri.parse("android.resource://${context.packageName}/${R.raw.ring}")
                    // 配置铃声等属性
                    val audioAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                    // Sound and the other settings must be applied here, before registration,
                    // since the system ignores later changes to an existing channel's sound or
                    // vibration.
                    this.setSound(soundUri, audioAttributes)
                }.let { channel ->
                    val manager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    manager?.createNotificationChannels(arrayListOf(channel))
                }

            }
        }


    }
}
