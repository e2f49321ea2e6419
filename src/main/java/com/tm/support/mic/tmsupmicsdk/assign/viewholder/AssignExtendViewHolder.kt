/*
 * Shows a card message whose view is produced later by an app-wide CardRenderer. On bind it
 * records the bound message. It asks the renderer for a card when the message has no cached view
 * or is marked for reload. It then fills the container at once with either the cached view or a
 * loading placeholder. The renderer's callback stores the finished view on the message itself, and
 * it redraws this row only if the holder is still bound to that same message, so a reused holder
 * never shows another row's card.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import order.CardRenderer

class AssignExtendViewHolder constructor(context: Context, itemView: View, adapter: AssignMsgListAdapter) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    private var extendLin: LinearLayout? = itemView.findViewById(R.id.assign_extend_ll)

    /**
     * Fixed for this holder and passed to the renderer with every card request.
     */
    private val entryType = ChatEntryType.MergeActivity

    /**
     * The message most recently bound here. Render callbacks compare against it by identity, so
     * results for a message this holder no longer shows are dropped.
     */
    private var boundMsg: MessageInfo? = null

    /**
     * A view can have only one parent, so a cached card still attached to another holder's
     * container is detached first, by clearing that whole container. It is then added at full
     * width with a 10dp margin on each side.
     */
    private fun addFullView(llview: LinearLayout?, view: View) {
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            parent.removeAllViews()
        }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = DisplayUtil.dpToPx(10f)
        params.rightMargin = DisplayUtil.dpToPx(10f)
        params.topMargin = DisplayUtil.dpToPx(10f)
        params.bottomMargin = DisplayUtil.dpToPx(10f)
        llview?.addView(view, params)
    }


    /**
     * Inflates a placeholder, using the sent or the received layout depending on isSend. The title
     * is the inquiry string for every card type.
     */
    private fun msgCardLoadingView(msgCardType: MsgCardType, isSend: Boolean): View {
        val loadingView: View
        if (isSend) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading, null)
            val tmMsgCardNameTv = loadingView.findViewById<TextView>(R.id.tm_msg_card_name_tv)
            var title = context.resources.getString(R.string.tm_inquiry)
            if (msgCardType == MsgCardType.InquiryCard) {
                title = context.resources.getString(R.string.tm_inquiry)
            }
            tmMsgCardNameTv.text = title
        } else {
            loadingView = LayoutInflater.from(context).inflate(R.layout.tm_card_msg_loading_rece, null)
            val tmMsgCardNameTv = loadingView.findViewById<TextView>(R.id.tm_msg_card_name_tv)
            var title = context.resources.getString(R.string.tm_inquiry)
            if (msgCardType == MsgCardType.InquiryCard) {
                title = context.resources.getString(R.string.tm_inquiry)
            }
            tmMsgCardNameTv.text = title
        }
        return loadingView
    }

    //最终视图显示
    private fun processCustomiseMsgData(linear: LinearLayout?, msgBean: MessageInfo) {
        // A cached view is reused as it is. Otherwise a new loading placeholder is built on every
        // call, with the card type and the direction choosing the layout.
        if (msgBean.view != null) {
            linear?.removeAllViews()
            val childAt = msgBean.view
            addFullView(linear, childAt)
        } else {
            //拿到带loading的view------
            val type = MessageUtils.getCardType(msgBean)
            val isSendMsg = MessageUtils.isSentByMe(msgBean)
            val loadCardView = msgCardLoadingView(type, isSendMsg)
            linear?.removeAllViews()
            addFullView(linear, loadCardView)
        }
    }

    //扩展消息查询view
    private fun processExtendMsg(linear: LinearLayout?, msgBean: MessageInfo, position: Int) {
        // With no renderer configured nothing is requested, and the row shows only a cached view
        // or the placeholder.
        val cardRderer: CardRenderer? = AppConfigManager.getInstance().getCardRenderer()
        val type = MessageUtils.getCardType(msgBean)
        // A request is made for a message with no view yet, or for one flagged isReload even if it
        // already has a view; both paths build the same JSON.
        if (msgBean.view == null && cardRderer != null) {
            var cardJsonData = MessageUtils.buildCardJson(type, msgBean)
            if (entryType == ChatEntryType.ExchangeConversation) {//兑换的
                val jsonMap = JSON.parse(cardJsonData) as MutableMap<String, Any>
                jsonMap.set("position", position)
                cardJsonData = JSON.toJSONString(jsonMap)
            }
            if (MessageUtils.isAdminDomainUser()) {
                val jsonMap = JSON.parse(cardJsonData) as MutableMap<String, Any>
                val userId = if (MessageUtils.isAdminUserId(msgBean.toDomainUserId)) {
                    msgBean.fromDomainUserId
                } else {
                    msgBean.toDomainUserId
                }
                jsonMap.set("toDomainUserId", userId)
                cardJsonData = JSON.toJSONString(jsonMap)
            }
            // The callback caches the view on the message, so the card survives rebinding. It
            // redraws this row only while boundMsg is still this message.
            cardRderer.addCardByType(context, type, msgBean.svrMsgId, cardJsonData, entryType) { _, view, _, _ ->
                msgBean.setView(view)
                if (boundMsg === msgBean) processCustomiseMsgData(linear, msgBean)
            }
        } else if (msgBean.isReload && cardRderer != null) {
            var cardJsonData = MessageUtils.buildCardJson(type, msgBean)
            if (entryType == ChatEntryType.ExchangeConversation) {//兑换的
                val jsonMap = JSON.parse(cardJsonData) as MutableMap<String, Any>
                jsonMap.set("position", position)
                cardJsonData = JSON.toJSONString(jsonMap)
            }
            if (MessageUtils.isAdminDomainUser()) {
                val jsonMap = JSON.parse(cardJsonData) as MutableMap<String, Any>
                val userId = if (MessageUtils.isAdminUserId(msgBean.toDomainUserId)) {
                    msgBean.fromDomainUserId
                } else {
                    msgBean.toDomainUserId
                }
                jsonMap.set("toDomainUserId", userId)
                cardJsonData = JSON.toJSONString(jsonMap)
            }
            cardRderer.addCardByType(context, type, msgBean.svrMsgId, cardJsonData, entryType) { _, view, _, _ ->
                msgBean.setView(view)
                if (boundMsg === msgBean) processCustomiseMsgData(linear, msgBean)
            }
        }
        // Runs at once, before any callback, so the row always shows something: the cached view,
        // or the placeholder until the card arrives.
        processCustomiseMsgData(linear, msgBean)
    }


    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        // Must be set before processExtendMsg, so callbacks started by this bind match it.
        boundMsg = message
        processExtendMsg(extendLin, message, position)
    }

}
