/*
 * Builds a notification from the given parameters and posts it, as a foreground notification or a
 * normal one. The static send creates a new instance for each call and delegates to notify. notify
 * relies on the inherited getContext, configureBuilder, show and showForeground.
 */
package com.prirator.frame.core.notify

import android.app.Notification
import android.os.Build
import androidx.core.app.NotificationCompat
import annotations.PublicApi

class TextNotifier : EmailVerifyPresenter() {

    companion object {

        @PublicApi
        @JvmStatic
        fun send(params: ConversationManager) {
            TextNotifier().notify(params)
        }
    }

    override fun getTag(): String {
        return TextNotifier::class.java.simpleName
    }

    override fun notify(params: ConversationManager) {
        // From Android O a builder needs a channel id, which is taken from the params; older
        // versions use the builder without a channel.
        val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(getContext(), params.getChannel().getId())
        } else {
            NotificationCompat.Builder(getContext())
        }
        val builder = configureBuilder(notificationBuilder, params)
        // If configureBuilder returns null, nothing is posted.
        builder?.let {
            if (params.isForeground()) {
                val mNotification: Notification = it.build()
                showForeground(mNotification)
            } else {
                val mNotification: Notification = it.build()
                show(mNotification)
            }
        }

    }
}
