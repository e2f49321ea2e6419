/*
 * Passes room-waiting notifications to the chat action service, forwarding only waiting messages;
 * start and end notifications are ignored.
 */
package com.britevik.tm.config.delegate

import app.chat.ChatActionHandler
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.tm.support.mic.tmsupmicsdk.bean.RtcRoomWaitingNty
import com.tm.support.mic.tmsupmicsdk.inteface.RtcNotifyCallback

class RtcRoomWaitingListener : RtcNotifyCallback {
    /**
     * The service is looked up on the first message, not at construction, and is then reused.
     */
    private val serviceLazy = lazy { ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java) }

    private val service: ChatActionHandler
        get() = serviceLazy.value

    override fun onRoomWaiting(nty: RtcRoomWaitingNty?) {
    }

    override fun onRoomWaitingMessage(msgContent: String?, msgId: String?) {
        service.sendMessage(msgContent, msgId)
    }

    override fun onRoomWaitingEnd(nty: RtcRoomWaitingNty?) {
    }
}
