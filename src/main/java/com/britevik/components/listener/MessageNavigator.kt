/*
 * Declares the chat and messaging operations that shared components call through the router. These
 * cover connection and unread state, login, and joining sessions. They also cover notifications
 * and opening chat, mail, inquiry, visitor and order conversations.
 */
package com.britevik.components.listener

import android.content.Context

import app.router.BaseService
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.module.tm.InquiryInfo

interface MessageNavigator :BaseService {
    fun getChatToken(): String?

    fun refreshUnread()

    fun isConnected(): Boolean

    fun reconnectChat()

    fun getUnreadCount(): Int

    fun isInitialized(): Boolean

    fun isLoggedIn(): Boolean

    fun joinSession(companyId: String?, operatorId: String?, sessionId: String)

    fun setNotificationEnabled(isEnabled: Boolean)

    fun autoLogin(userName: String?, password: String?)

    fun clearChatSession()

    fun isChatEnabled(): Boolean

    fun isCompanyBlocked(comId: String?): Boolean

    /**
     * prodId defaults to an empty string, and both context and comId are nullable, so
     * implementations receive nulls as valid input.
     */
    fun chat(
        context: Context?,
        comId: String?,
        prodId: String? = ""
    )

    /**
     * msgSvrId defaults to an empty string, while the other ids are required and non-null.
     */
    fun showMailDetail(
        context: Context,
        mailId: String,
        action: String,
        messageId: String,
        msgSvrId: String? = ""
    )

    fun openInquiry(
        context: Context?,
        tmUserId: String?,
        inquiryInfo: InquiryInfo?
    )

    /**
     * The outcome reaches the listener, which may itself be null and carries a nullable
     * BaseResponse.
     */
    fun bindChatAccount(
        listener: BaseResponseCallback<BaseResponse?>?,
        isBind: Boolean?
    )  //绑定聊天账号

    fun startVisitorChat(
        context: Context,
        visitorId: String?,
        toDomainUserId: String?,
        toInquiryId: String?,
        reqAction: String?
    ) //开始游客聊天

    fun openOrderChat(
        context: Context?,
        comId: String?,
        orderBusinessId: String?
    )
}
