package com.britevik.buyers.activity.tm.fragment

import android.app.Activity
import android.view.View
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.widget.common.router.Router
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.android.processor.MessageType2
import com.zennoza.tm.tminner.utility.RxBus
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.tm.support.mic.tmsupmicsdk.activity.TMNewConversationFragment
import com.tm.support.mic.tmsupmicsdk.bean.ConversationInfoBean
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserRespInfo
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager

/**
 * The buyer's conversation list: the messages tab's child and TMMessageActivity's content. The
 * IM screens' list does the listing; this part shows the empty state, fills in the contacts' names
 * from the server and reloads.
 */
class TmConversationFragment : TMNewConversationFragment(), TmContract.TmViewContract {

    private val presenter = TmPresenter(this)

    override fun getHostActivity(): Activity? = activity

    override fun setHasData(hasData: Boolean) {
        noDataFrame?.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    override fun resetTabState() {
        UnreadMsgManager.clearServiceUnreadNum()
    }

    /** The list has loaded: the contacts' names are asked for (the list's own 1053 handling). */
    override fun updateConversationInfo2Start() {
        RxBus.getDefault().post(MessageModel(1053))
    }

    override fun onConversationsReady() {
        checkEmptyState()
    }

    override fun createEmptyView(): View? = null

    override fun showConnectTip() {
        tipNotifyView?.visibility = View.VISIBLE
    }

    /** Asks the server for the contacts of these conversations and shows their names, companies and countries. */
    override fun updateConversationInfo2(conversationInfoBeans: List<ConversationInfoBean>) {
        val ids = conversationInfoBeans.joinToString(",") { it.dominUserId }
        AppRequestCenter.getTmUserInfo(object : DefaultCallback<TmUserRespInfo>() {
            override fun onMicSuccess(rspObj: TmUserRespInfo) {
                val users = rspObj.content?.tmUserInfos ?: return
                for (bean in conversationInfoBeans) {
                    users.firstOrNull { it.domainUserId == bean.dominUserId }?.let {
                        bean.fullName = it.fullName ?: ""
                        bean.companyName = it.companyName ?: ""
                        bean.companyId = it.companyId
                        bean.companyStatus = it.companyStatus
                        bean.flagUrl = it.flagUrl
                        bean.countryCodeName = it.countryCodeName
                    }
                }
                if (isAdded) refreshOtherInfo(conversationInfoBeans)
            }
        }, ids)
    }

    /** A notice account's message opens what it links to. */
    override fun onConversationMessageClick(item: String) {
        Router.open(context, item)
    }

    /** Reloads the conversations from storage; the list takes them when they are posted. */
    override fun refreshConversations() {
        MessageType2.LOCAL_CONVERSATION.processor.process(null)
        finishRefresh()
    }

    /** After all messages were marked read: the list shows no unread count any more. */
    fun refreshMessageStatus() {
        ConversationManager.getInstance().conversationVm?.conversations?.forEach { it.unread = 0 }
    }
}
