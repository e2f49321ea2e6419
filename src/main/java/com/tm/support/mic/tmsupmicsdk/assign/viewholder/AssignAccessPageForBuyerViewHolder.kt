/*
 * Renders the access-page note under an assigned chat message. bindMessage runs the shared binding
 * first, then parses the message meta JSON and uses its access page descriptor to decide whether
 * the note is shown. When shown, the note is a formatted sentence. Its previous-page words carry a
 * clickable span that holds the converted AccessPageInfo. A tap goes to the listener registered in
 * AppConfigManager, which opens the product when a productId is present and otherwise opens the
 * page itself.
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
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.message.AccessPageUtils
import common.StringUtils2

class AssignAccessPageForBuyerViewHolder(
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
    private fun bindPreviousPageLink(textView: TextView, accessPageInfo: AccessPageInfo) {
        val content = context.getString(R.string.tm_go_back_to_the)
        val hyperLink = context.getString(R.string.tm_previous_page)
        // The template needs one format placeholder where the link words are inserted, and the
        // span below covers their first occurrence in the result.
        val fullText = String.format(content, hyperLink)
        val contentSpan = SpannableString(fullText)
        val startIndex = fullText.indexOf(hyperLink, 0)
        val endIndex = startIndex + hyperLink.length
        val pageLinkSpan = PreviousPageLinkSpan(accessPageInfo)
        contentSpan.setSpan(pageLinkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.apply {
            // LinkMovementMethod is what routes taps to the ClickableSpan, so without it the link
            // would not react, and the transparent highlight hides the background on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = contentSpan
        }
    }

    private inner class PreviousPageLinkSpan(
        private val accessPageInfo: AccessPageInfo
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            val productId = accessPageInfo.productId
            // With no listener registered the tap is ignored, and a non-empty productId takes
            // priority over opening the page.
            val accessPageListener = AppConfigManager.getInstance().getAccessPageListener()
                ?: return
            if (StringUtils2.isNotEmpty(productId)) {
                accessPageListener.onProductClick(context, productId)
            } else {
                if (StringUtils2.isNotNull(accessPageInfo)) {
                    accessPageListener.openAccessPage(context, accessPageInfo)
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Draws the link in a fixed, fully opaque colour and removes the default underline
            // that ClickableSpan applies.
            ds.color = Color.argb(0xff, 0, 0x8d, 0xf2)
            ds.isUnderlineText = false
        }
    }

    private fun processAccessPageViewMsgData(msgBean: MessageInfo) {
        // If the meta cannot be parsed or is not an access page, nothing here runs and the text
        // view keeps the state from its previous bind.
        val messageMeta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta::class.java)
        if (messageMeta != null && messageMeta.isAccessPage) {
            val customMeta = messageMeta.customMeta
            val accessPageInfo = customMeta.accessPageDescriptor
            // The raw descriptor drives the visibility checks, while the converted AccessPageInfo
            // is what the link hands to the listener.
            val accessPageInfoNew = AccessPageUtils.toAccessPageInfo(accessPageInfo)
            // For eq 3 or 4, and for any other eq, the note is visible only when hasAccessPageData
            // is true and the entry is not type 2 without an inquiryId, so type 2 with an empty
            // inquiryId ends up GONE.
            if (accessPageInfo.eq == 3 || accessPageInfo.eq == 4) {
                if (AccessPageUtils.hasAccessPageData(accessPageInfo)) {
                    accessPageTv.visibility = View.VISIBLE
                    if (accessPageInfo.type == 2 && StringUtils2.isEmpty(accessPageInfo.inquiryId)) {
                        accessPageTv.visibility = View.GONE
                    } else {
                        bindPreviousPageLink(accessPageTv, accessPageInfoNew)
                    }
                } else {
                    accessPageTv.visibility = View.GONE
                }
            } else if (AccessPageUtils.hasAccessPageData(accessPageInfo)) {
                accessPageTv.visibility = View.VISIBLE
                if (accessPageInfo.type == 2 && StringUtils2.isEmpty(accessPageInfo.inquiryId)) {
                    accessPageTv.visibility = View.GONE
                } else {
                    bindPreviousPageLink(accessPageTv,accessPageInfoNew)
                }
            } else {
                accessPageTv.visibility = View.GONE
            }
        }
    }

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        processAccessPageViewMsgData(message)
    }
}
