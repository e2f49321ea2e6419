package com.britevik.components.manager

import com.britevik.components.module.NotifyType
import com.prirator.britevik.business.http.BroadCastApi
import com.prirator.britevik.business.module.PersonalMessageStatus
import com.prirator.britevik.business.module.UnReadMessageNumRsp
import com.prirator.britevik.httpclient.callback.DefaultCallback

/**
 * The signed-in user's unread message counts by type, the push settings and the do-not-disturb
 * state, as the server last sent them; screens lower a count as they open an unread message.
 */
object UnreadMsgManager {
    private val unreadNums = HashMap<NotifyType, Int>()
    private var quotationNum = 0
    private var statusList: MutableList<PersonalMessageStatus> = mutableListOf()

    var isNotDisturbEnabled = false
        private set

    fun getStatusList(): MutableList<PersonalMessageStatus> = statusList

    /** Asks the server for the counts and settings and hands them to the callbacks; signed out, only allClose runs. */
    fun fetchUnReadMsgNum(callbacks: MessageNumCallbacks) {
        if (UserManager.getCurrentUser() == null) {
            callbacks.allClose()
            return
        }
        BroadCastApi.getUnReadMessageNum(UserManager.getCompanyId(), UserManager.getOperatorId(), object : DefaultCallback<UnReadMessageNumRsp>() {
            override fun onMicSuccess(rspObj: UnReadMessageNumRsp) {
                val content = rspObj.content ?: return
                unreadNums[NotifyType.Inquiry] = content.inquiryNum.toCount()
                unreadNums[NotifyType.MyOrder] = content.myOrderNum.toCount()
                unreadNums[NotifyType.Service] = content.serviceNum.toCount()
                unreadNums[NotifyType.Subscription] = content.subscriptionNum.toCount()
                quotationNum = content.quotationNum.toCount()
                statusList = content.statusList ?: mutableListOf()
                isNotDisturbEnabled = content.notDisturbStatus == "1"
                callbacks.allNumCallback(content.unReadNum?.toIntOrNull() ?: (unreadNums.values.sum() + quotationNum))
                callbacks.inquiryNumCallback(unreadNums.getValue(NotifyType.Inquiry))
                callbacks.quotationNumCallback(quotationNum)
                callbacks.myOrderNumCallback(unreadNums.getValue(NotifyType.MyOrder))
                callbacks.eventNumCallback(unreadNums.getValue(NotifyType.Service))
                callbacks.subscriptionNumCallback(unreadNums.getValue(NotifyType.Subscription))
                callbacks.statusCallback(statusList)
            }
        })
    }

    private fun getUnreadNum(type: NotifyType): Int = unreadNums[type] ?: 0

    /** One message of the type was read: its count goes down by one, never below 0. */
    fun decrementUnreadNum(type: NotifyType) {
        unreadNums[type] = (getUnreadNum(type) - 1).coerceAtLeast(0)
    }

    fun clearServiceUnreadNum() {
        unreadNums[NotifyType.Service] = 0
    }

    /** Clears the service notices' count; with markRead the server marks them all read too. */
    fun clearServiceUnread(markRead: Boolean) {
        clearServiceUnreadNum()
        if (markRead) {
            BroadCastApi.markAllRead(UserManager.getCompanyId(), UserManager.getOperatorId(), NotifyType.Service.value, null)
        }
    }

    /** status "1" turns do-not-disturb on. */
    fun setNotDisturB(status: String?) {
        isNotDisturbEnabled = status == "1"
    }

    /** Signed out: no do-not-disturb, no counts, no settings. */
    fun resetNotDisturbStatus() {
        isNotDisturbEnabled = false
        unreadNums.clear()
        quotationNum = 0
        statusList = mutableListOf()
    }

    fun shouldNotify(): Boolean = !isNotDisturbEnabled

    private fun String?.toCount(): Int = this?.toIntOrNull() ?: 0
}
