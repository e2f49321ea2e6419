/*
 * Handles incoming chat messages from the messaging library, skipping system messages, null
 * messages and any message that arrives while the chat screen flag is set. Each remaining message
 * is posted on the default EventBus if the app is in front and the screen is unlocked. Otherwise
 * it is shown as a chat notification.
 */
package com.britevik.buyers.activity.manager

import cn.pelmelix.impl.MessageReceiveListener
import cn.pelmelix.model.TMMessageCacheData
import cn.pelmelix.model.TMXyzMessage
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.buyers.activity.util.isScreenLocked
import com.britevik.buyers.activity.util.showChatNotification
import org.greenrobot.eventbus.EventBus

class KefuMessageReceiver : MessageReceiveListener {

    override fun onMessageReceived(msg: TMXyzMessage?, systemMsg: Boolean) {
        if (systemMsg) {
            return
        }

        if (msg != null) {
            // While this flag is set, the message is neither posted nor notified.
            if (TMMessageCacheData.getInstance().mChatActExist) {
                return
            }

            Logger.d("KefuMessageReceiveAction", msg.txtMsg)
            var isShowNotification = true
            // Foreground means the app package is a substring of the top package name; a null top
            // package or a locked screen counts as background.
            val topPackageName = ActivityUtil2.getTopPackageName(BuyerApplication.getInstance())
            //有新消息
            if (topPackageName == null || !topPackageName.contains(BuyerApplication.getInstance().packageName)
                || isScreenLocked(BuyerApplication.getInstance())
            ) {
                isShowNotification = true
            } else {
                EventBus.getDefault().post(msg)
                isShowNotification = false
            }

            //发送推送通知
            if (isShowNotification) {
                showChatNotification(msg)
            }
        }
    }
}
