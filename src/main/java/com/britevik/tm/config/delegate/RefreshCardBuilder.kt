/*
 * Builds the view for a visitor card once its VisitorCardInfo arrives, then passes it to the
 * CardViewCallback with a JSON extra. A null info gives the failed-load view with a Reload link;
 * otherwise the delegate builds the visitor card. Before that, the inquiry is recorded as exposed
 * unless details are shown. The extra carries inquiryStatus -1 on failure, or the contact read
 * flag on success.
 */
package com.britevik.tm.config.delegate

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.britevik.components.view.SpannableText
import com.britevik.tm.R
import com.britevik.tm.module.VisitorCardInfo
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType

import java.util.HashMap

import order.CardViewCallback

internal class RefreshCardBuilder(
        val context: Context,
        val delegate: TMMsgCardDelegate,
        val inquiryId: String?,
        val msgId: String,
        val entryType: ChatEntryType,
        val sourceId: String,
        val cardTitleRef: String?,
        val cardSubtitle: String,
        val cardContent: String,
        val cardExtraRef: String?,
        val callback: CardViewCallback?,
        val cardType: MsgCardType
) : (VisitorCardInfo?) -> Unit {
    override fun invoke(shareInfo: VisitorCardInfo?) {
        bindVisitorCard(shareInfo)
    }

    fun bindVisitorCard(shareInfo: VisitorCardInfo?) {
        val cardView: View = if (shareInfo == null) {
            LayoutInflater.from(context).inflate(R.layout.inquiry_card_refreh, null).also { view ->
                val reloadView = view.findViewById<TextView>(R.id.tv_refresh)

                val failedText = context.getString(R.string.Failed)
                val reloadText = context.getString(R.string.Reload)
                val builder = String.format("%s  %s", failedText, reloadText)
                val spannableStr = SpannableText(builder).apply {
                    // The link covers only the Reload text, found by a case-sensitive search;
                    // tapping it posts a reload notice for msgId through ClickSpan.
                    setSpan(
                            ClickSpan(context, msgId), indexOf(reloadText, 0, false), indexOf(reloadText, 0, false) + reloadText.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                reloadView.movementMethod = LinkMovementMethod.getInstance()
                reloadView.text = spannableStr

            }
        } else {
            // showDetail of null or false both count as hidden; only true skips the exposure
            // record. The id goes into exposedInquiryIds before recordInquiryExposure is called,
            // and a null inquiryId is passed along as it is.
            if (shareInfo.showDetail != true) {
                delegate.exposedInquiryIds.add(inquiryId)
                delegate.recordInquiryExposure(context, inquiryId)
            }
            delegate.createVisitorCard(
                    context, shareInfo, msgId,
                    entryType, sourceId, cardTitleRef,
                    cardSubtitle, cardContent, cardExtraRef,
                    inquiryId
            )
        }

        callback?.let {
            val extra = HashMap<String, String>()
            // The two outcomes set different keys. A failure sends no contactReadFlag, a success
            // sends no inquiryStatus, and a null read flag is sent as an empty string.
            if (shareInfo == null) {
                extra["inquiryStatus"] = "-1"
            } else {
                extra["contactReadFlag"] = shareInfo.contactReadFlag ?: ""
            }
            it.onAddOrUpdateCardView(cardType, cardView, msgId, JSON.toJSONString(extra))
        }
    }
}
