/*
 * Binds a reply message: a preview of the quoted message appears above the reply's own text, and
 * tapping the preview opens TMShowViewReplyActivity. The quoted message's id is read from
 * customMeta.reid in the message's JSON metadata. The preview text comes from
 * MessageUtils.buildReplyPreview, using the adapter's msgUserBeanMap. The reply body is rendered
 * with clickable links, which are passed to the configured link handler.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.activity.TMShowViewReplyActivity
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import json.GsonUtils
import common.StringUtils2

/**
 * 引用消息
 */
class AssignQuoteTextViewHolder(
    context: Context,
    itemView: View,
    adapter: AssignMsgListAdapter
) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    var quoteTv: TextView? = itemView.findViewById(R.id.quote_tv)
    private var quoteContentTv: TextView? = itemView.findViewById(R.id.quote_content_tv)

    override fun bindMessage(
        message: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        super.bindMessage(message, position, chatUserInfoBean)
        // msgMeta is parsed again on every bind.
        val customMeta = GsonUtils.fromJson(
            message.msgMeta, MessageMeta::class.java
        ).customMeta
        // Stays empty when the metadata has no customMeta or no reid, so the whole preview block
        // below is skipped.
        var quoteMsgId: String? = ""
        if (customMeta != null &&
            customMeta.reid != null
        ) {
            quoteMsgId = customMeta.reid
        }
        // With no quoted id, quoteTv's visibility, text and click listener are not touched in this
        // bind.
        if (StringUtils2.isNotEmpty(quoteMsgId)) {
            // An empty preview hides the quote row. The preview is built here only to test it,
            // then built again for display.
            if (StringUtils2.isNotEmpty(MessageUtils.buildReplyPreview(context, 0, quoteMsgId, msgListAdapter.msgUserBeanMap))) {
                quoteTv?.setOnClickListener {
                    // The activity gets a one-element list holding this reply's svrMsgId, with the
                    // quoted id as currentMsgId and isLocalHistory set to true.
                    val svrMsgIds = ArrayList<String>()
                    svrMsgIds.add(message.svrMsgId)
                    val intent = Intent(context, TMShowViewReplyActivity::class.java)
                    val bundle = Bundle()
                    bundle.putStringArrayList("msgIds", svrMsgIds)
                    // quoteMsgId is a captured var, so it cannot be smart-cast inside the lambda.
                    // This code runs only after the isNotEmpty check above.
                    bundle.putString("currentMsgId", quoteMsgId!!)
                    bundle.putBoolean("isLocalHistory", true)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
                quoteTv?.visibility = View.VISIBLE
                quoteTv?.text =
                    MessageUtils.buildReplyPreview(context, 0, quoteMsgId, msgListAdapter.msgUserBeanMap)
            } else {
                quoteTv?.visibility = View.GONE
            }
        }

        // The decoded message text goes into quoteContentTv with link handling. Only callbacks
        // with type 1 reach the link handler, and nothing happens when no handler is configured.
        ChatTextHelper.getInstance().setLinkText(
            quoteContentTv, MessageDecoder.decode(message)
        ) { type, msg ->
            if (type == 1) {
                val handler = AppConfigManager.getInstance().getLinkHandler()
                handler?.handleLink(msg)
            }
            Unit
        }
    }

    override fun recycle() {
        super.recycle()
    }
}
