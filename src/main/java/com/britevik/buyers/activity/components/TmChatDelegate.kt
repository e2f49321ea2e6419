package com.britevik.buyers.activity.components

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import cn.pelmelix.utils.NetworkUtils2
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.zennoza.tm.tminner.sdkstorage.MTDtManager
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.buyers.inquiry.detail.MailDetailDialogManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.tm.PelmeLixManager
import com.britevik.tm.chat.ChatManager
import com.britevik.tm.chat.VisitorLoginManager
import com.britevik.tm.manager.CompanyInfoManager
import com.britevik.tm.utils.LoginHelper

/**
 * Thin adapter that forwards MessageNavigator calls to the chat SDK singletons and helper objects.
 */
class TmChatDelegate : MessageNavigator {
    override fun isChatEnabled(): Boolean = !MTSDKCore.getDefault().onTcpConnectStatus()

    override fun chat(context: Context?, comId: String?, prodId: String?) =
        ChatManager.startChatInternal(context, comId, "", null, null, null, null)

    override fun openInquiry(context: Context?, tmUserId: String?, inquiryInfo: InquiryInfo?) =
        ChatManager.openInquiryChat(context, tmUserId, inquiryInfo)

    override fun bindChatAccount(listener: BaseResponseCallback<BaseResponse?>?, isBind: Boolean?) =
        ComponentsRequestCenter.updateBindStatus(null, true)

    override fun startVisitorChat(context: Context, visitorId: String?, toDomainUserId: String?, toInquiryId: String?, reqAction: String?) {
        // The dialog needs a supportFragmentManager, so it is shown only when the context unwraps
        // to an AppCompatActivity. Otherwise nothing happens and no error is reported.
        CommonUtil2.unwrapActivity(context)?.let {
            if (it is AppCompatActivity) {
                // Null ids and actions are passed on as empty strings, so the dialog manager never
                // receives null here.
                MailDetailDialogManager.showVisitorMailDetailDialog(
                    it, it.supportFragmentManager, toInquiryId ?: "",
                    reqAction ?: "", visitorId ?: "", toDomainUserId ?: "",
                )
            }
        }
    }

    override fun getChatToken(): String? {
        val mtSDKCore = MTSDKCore.getDefault()
        if (!mtSDKCore.onTcpConnectStatus()) return "TM未登陆"
        // When the server DC name is null, the user's session token is returned instead.
        return MTDtManager.getDefault().getServerDcName() ?: UserManager.getSessionToken()
    }

    override fun autoLogin(userName: String?, password: String?) = LoginHelper.loginWithCredentials(userName, password)

    override fun clearChatSession() = VisitorLoginManager.clearVisitorInfo()

    override fun setNotificationEnabled(enabled: Boolean) = com.tm.support.mic.tmsupmicsdk.utils.SessionManager.getInstance().releaseRequests()

    override fun getUnreadCount(): Int = MTCoreData.getDefault().getAllConversationInfoModel().allUnreadCount()

    override fun showMailDetail(context: Context, mailId: String, action: String, messageId: String, msgSvrId: String?) {
        // Same rule as startVisitorChat: anything other than an AppCompatActivity is ignored
        // silently.
        CommonUtil2.unwrapActivity(context)?.let {
            if (it is AppCompatActivity) {
                MailDetailDialogManager.showMailDetailDialog(it, it.supportFragmentManager, mailId, action, messageId, msgSvrId)
            }
        }
    }

    override fun openOrderChat(context: Context?, comId: String?, orderBusinessId: String?) =
        ChatManager.startChatNow(context, comId, orderBusinessId)

    override fun joinSession(companyId: String?, operatorId: String?, sessionId: String) =
        LoginHelper.loginWithCredentials("", "", companyId, operatorId, sessionId)

    override fun reconnectChat() = SessionManager.stopTmService()

    override fun isConnected(): Boolean = MTSDKCore.getDefault().onTcpDisConnectStatus()

    override fun isLoggedIn(): Boolean = MTSDKCore.getDefault().onTcpConnectStatus()

    override fun isCompanyBlocked(comId: String?): Boolean =
        CompanyInfoManager.getInstance().getCompanyInfo(comId)?.isShowCallEntrance ?: false

    override fun refreshUnread() = NetworkUtils2.report("logout")

    override fun isInitialized(): Boolean = PelmeLixManager.isServiceReady()

}
