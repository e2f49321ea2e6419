/*
 * Renders an order card under the common message layout. bindMessage runs the parent binding first
 * and then fills the extend layout with a card view. The first time, the card renderer from
 * AppConfigManager builds the view from card JSON through a callback, and the view is stored on
 * the message. Later binds reuse that stored view directly. currentMsg records the message this
 * holder last bound, so a callback for an older message does not draw into a reused holder. If no
 * renderer is set and no view is stored, nothing is added.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils

class AssignOrderViewHolder(
    context: Context, itemView: View, adapter: AssignMsgListAdapter
) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    /**
     * This fixed value is passed to the card renderer with every card request from this holder.
     */
    private val entryType: ChatEntryType = ChatEntryType.MergeActivity
    private var currentMsg: MessageInfo? = null
    private val extendLayout: LinearLayout by lazy {
        itemView.findViewById(R.id.assign_extend_ll)
    }

    private fun addFullView(linView: LinearLayout, view: View) {
        // A stored card view may still be attached to another holder's layout, and Android refuses
        // to add a view that already has a parent. Clearing the old parent detaches it first.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linView.addView(view, params)
    }

    private fun renderMsgCard(linear: LinearLayout, msgBean: MessageInfo) {
        currentMsg = msgBean
        val tmUIService = AppConfigManager.getInstance().getCardRenderer()
        val cardType = MessageUtils.getCardType(msgBean)
        if (msgBean.view == null && tmUIService != null) {
            val cardJson = MessageUtils.buildCardJson(cardType, msgBean)
            tmUIService.addCardByType(context,
                cardType,
                msgBean.svrMsgId,
                cardJson,
                entryType
            ) { _, view, _, _ ->
                msgBean.view = view
                // The callback stores the view on the message, so later binds take the else
                // branch. It renders into the captured layout only while this holder still shows msgBean.
                if (currentMsg === msgBean) {
                    processCustomiseMsgData(linear, msgBean)
                }
            }
        } else {
            processCustomiseMsgData(linear, msgBean)
        }
    }

    /**
     * Clearing first keeps at most one card in the layout when a reused holder is bound again.
     */
    private fun processCustomiseMsgData(linear: LinearLayout, msgBean: MessageInfo) {
        if (msgBean.view != null) {
            linear.removeAllViews()
            addFullView(linear, msgBean.view as View)
        }
    }

    override fun bindMessage(
        msgBean: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?
    ) {
        super.bindMessage(msgBean, position, chatUserInfoBean)
        renderMsgCard(extendLayout, msgBean)
    }

}
