/*
 * Renders the note for buyer access-page messages. After the shared binding, bindMessage parses
 * the message meta JSON and, when it marks a buyer access page, reads the inquiry source from the
 * custom meta. A non-empty productId there turns the previous-page words of a formatted sentence
 * into a link, and a tap calls onProductClick on the listener registered in AppConfigManager.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import json.GsonUtils
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import common.StringUtils2

class AssignAccessPageInquiryViewHolder(
    context: Context,
    itemView: View,
    adapter: AssignMsgListAdapter
) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    //访问页面提示文案
    private val accessPageTv: TextView by lazy {
        itemView.findViewById(R.id.tm_access_page_detail_tv)
    }

    /**
     * 返回之前浏览过的页面
     */
    private fun bindPreviousPageLink(textView: TextView, productId: String) {
        val content = context.getString(R.string.tm_go_back_to_the)
        val hyperLink = context.getString(R.string.tm_previous_page)
        // The template must hold a format placeholder so the link words appear in fullText, and
        // the span starts at their first occurrence.
        val fullText = String.format(content, hyperLink)
        val contentSpan = SpannableString(fullText)
        val startIndex = fullText.indexOf(hyperLink, 0)
        val endIndex = startIndex + hyperLink.length
        val pageLinkSpan = InquiryLinkSpan(productId)
        contentSpan.setSpan(pageLinkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.apply {
            // Without LinkMovementMethod the span would not receive taps, and the transparent
            // highlight stops a background flash on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = contentSpan
        }
    }

    private inner class InquiryLinkSpan(
        private val productId: String
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // Taps do nothing when no listener is registered or the productId is empty.
            val accessPageListener = AppConfigManager.getInstance().getAccessPageListener()
                ?: return
            if (StringUtils2.isNotEmpty(productId)) {
                accessPageListener.onProductClick(context, productId)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Uses the same fixed opaque link colour as the buyer access-page holder, with the
            // default underline turned off.
            ds.color = Color.argb(0xff, 0, 0x8d, 0xf2)
            ds.isUnderlineText = false
        }
    }

    private fun processAccessPageViewMsgData(msgBean: MessageInfo) {
        val messageMeta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta::class.java)
        // Messages whose meta fails to parse or lacks the buyer flag leave the text view
        // untouched, so it keeps what an earlier bind set.
        if (messageMeta != null && messageMeta.isAccessPageMsgForBuyer) {
            val customMeta = messageMeta.customMeta
            val inquiryFrom = customMeta.inquiryFrom
            // When inquiryFrom or its productId is missing, no link is bound and the text is
            // cleared.
            if (inquiryFrom != null && StringUtils2.isNotEmpty(inquiryFrom.productId)) {
                bindPreviousPageLink(accessPageTv, inquiryFrom.productId)
            } else {
                // Only the text is cleared here, and this holder never changes the view's
                // visibility.
                accessPageTv.text = ""
            }
        }
    }

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        processAccessPageViewMsgData(message)
    }
}
