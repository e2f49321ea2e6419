/*
 * Builds the view for an inquiry card message once its InquiryCardInfo has loaded, then hands the
 * view to the CardViewCallback with a JSON extra of status fields. Invoking the builder runs
 * bindInquiryCard, which picks a view by state: a failed-load view with a Reload link when the
 * info is null, a warning view for invalid or deleted inquiries, a collapsed placeholder or a full
 * card for inquiries from TM, and the delegate's full card otherwise. Tapping expand on a
 * collapsed card goes through onInquiryCardClick. That call marks the mail id as expanded on the
 * activity, so later binds build the full card directly.
 */
package com.britevik.tm.config.delegate

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.SpannableText
import com.britevik.tm.R
import com.britevik.tm.module.InquiryCardInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType

import java.util.HashMap

import order.CardViewCallback
import order.InquiryExpandable

/**
 * Holds everything the delegate needs to build a card and to report it. The callback may be null,
 * in which case views are built but never delivered.
 */
internal class InquiryCardBuilder(
        val context: Context,
        val entryType: ChatEntryType,
        val delegate: TMMsgCardDelegate,
        val msgId: String,
        val sourceId: String,
        val targetId: String,
        val callback: CardViewCallback?,
        val cardType: MsgCardType
) : (InquiryCardInfo?) -> Unit {

    companion object {
        /**
         * Public entry point for the expand tap; it passes every argument through to
         * expandInquiryCard unchanged.
         */
        fun onInquiryCardClick(
                activity: Activity,
                shareInfo: InquiryCardInfo,
                delegate: TMMsgCardDelegate,
                context: Context,
                msgId: String,
                entryType: ChatEntryType,
                sourceId: String,
                targetId: String,
                callback: CardViewCallback?,
                cardType: MsgCardType,
                view: View
        ) {
            InquiryCardBuilder.expandInquiryCard(
                    activity,
                    shareInfo,
                    delegate,
                    context,
                    msgId,
                    entryType,
                    sourceId,
                    targetId,
                    callback,
                    cardType,
                    view
            )
        }

        /**
         * @param view 用于SA埋点
         */
        @SensorsDataInstrumented
        private fun expandInquiryCard(
                activity: Activity,
                shareInfo: InquiryCardInfo,
                delegate: TMMsgCardDelegate,
                context: Context,
                msgId: String,
                entryType: ChatEntryType,
                sourceId: String,
                targetId: String,
                callback: CardViewCallback?,
                cardType: MsgCardType,
                view: View
        ) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)

            // Recording the mail id in the activity's expand map makes later binds of this card
            // take the expanded branch in bindInquiryCard. If the activity has no such map,
            // nothing is recorded.
            if (activity is InquiryExpandable) {
                activity.mInquiryExpandMap[shareInfo.mailId] = true
            }
            val tmpView: View = delegate.createInquiryCard(
                    context, shareInfo, msgId,
                    entryType, sourceId,
                    targetId
            )
            // This path always sends hasExpand as 1 and asks for the read status of an expanded
            // card. A null inquiryStatus is sent as an empty string.
            callback?.let {
                val extra = HashMap<String, String?>()
                extra["inquiryStatus"] = shareInfo.inquiryStatus ?: ""
                extra["hasExpand"] = "1"
                extra["contactReadFlag"] = shareInfo.getInquiryReadStatus(true)
                it.onAddOrUpdateCardView(cardType, tmpView, msgId, JSON.toJSONString(extra))
            }
        }
    }

    /**
     * Lets the builder be passed as a plain function that receives the loaded info.
     */
    override fun invoke(shareInfo: InquiryCardInfo?) {
        bindInquiryCard(shareInfo)
    }

    fun bindInquiryCard(shareInfo: InquiryCardInfo?) {
        var tmpCardView: View
        // If the context does not unwrap to an activity, or that activity is finishing, nothing is
        // built and the callback is not called.
        val activity = CommonUtil2.unwrapActivity(context) ?: return
        if (activity.isFinishing) {
            return
        }
        // Only the TM branch can set this to true. It decides whether hasExpand is sent and which
        // read status is reported below.
        var isExpand = false

        // Branch order matters. The null case must come first, because the later branches call
        // methods on shareInfo. After that, invalid is checked before deleted, and deleted before
        // TM origin, so an inquiry matching several checks gets the first matching view.
        when {
            shareInfo == null -> {
                tmpCardView = LayoutInflater.from(context).inflate(R.layout.inquiry_card_refreh, null)
                       val reloadView = tmpCardView.findViewById<TextView>(R.id.tv_refresh)

                       val failedText = context.getString(R.string.Failed)
                       val reloadText = context.getString(R.string.Reload)
                       // Two spaces join the texts, and the Reload text is then found by a
                       // case-sensitive search from the start. For example, with Failed and Reload
                       // the joined text is "Failed  Reload" and the span covers indexes 8 to 14.
                       val strFormat = String.format("%s  %s", failedText, reloadText)
                       val spannableStr = SpannableText(strFormat).apply {
                           setSpan(
                                   InquiryClickSpan(context, msgId),
                                   indexOf(reloadText, 0, false),
                                   indexOf(reloadText, 0, false) + reloadText.length,
                                   Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                           )
                       }
                       // LinkMovementMethod routes taps on the TextView to the span's onClick;
                       // without it the Reload link would not respond.
                       reloadView.movementMethod = LinkMovementMethod.getInstance()
                       reloadView.text = spannableStr
            }
            // Invalid and deleted inquiries share one layout and differ only in tip text and icon
            // color.
            shareInfo.inquiryInValid() -> {
                tmpCardView = LayoutInflater.from(context).inflate(R.layout.inquiry_card_status_permision, null)
                tmpCardView.findViewById<TextView>(R.id.tv_icon).also { iconView ->
                    tmpCardView.findViewById<TextView>(R.id.tv_inquiry_card_tips).setText(R.string.Inquiry_Invalid)
                    iconView.setText(R.string.icon_warning)
                    iconView.setTextColor(ContextCompat.getColor(context, R.color.color_007DFA))
                }

            }
            shareInfo.inquiryDeleted() -> {
                tmpCardView = LayoutInflater.from(context).inflate(R.layout.inquiry_card_status_permision, null)
                tmpCardView.findViewById<TextView>(R.id.tv_icon).also { iconView ->
                    tmpCardView.findViewById<TextView>(R.id.tv_inquiry_card_tips).setText(R.string.Inquiry_Deleted)
                    iconView.setText(R.string.icon_warning)
                    iconView.setTextColor(ContextCompat.getColor(context, R.color.color_ffbf00))
                }

            }
            shareInfo.inquiryFromTM() -> {
                // Reads the inquiry this chat was opened for from the activity's intent; it is
                // null when the extra is absent or of another type.
                val inquiryInfo = activity.intent.getSerializableExtra("InquiryInfo") as? InquiryInfo
                val chap = CommonUtil2.unwrapActivity(context)
                // The map check is false when the activity does not implement InquiryExpandable.
                val inExpandMap = chap is InquiryExpandable && chap.mInquiryExpandMap.containsKey(shareInfo.mailId)


                // A TM inquiry is shown expanded if the chat list opened this chat for this very
                // inquiry, or if the user already expanded it. For example, entering from
                // ChatListActivity with inquiryId equal to mailId builds the full card at once.
                if (((entryType == ChatEntryType.ChatListActivity && shareInfo.mailId == inquiryInfo?.inquiryId) || inExpandMap)) {
                    tmpCardView = delegate.createInquiryCard(
                            context, shareInfo, msgId,
                            entryType, sourceId,
                            targetId
                    )
                    isExpand = true
                } else {
                    tmpCardView = LayoutInflater.from(context).inflate(R.layout.inquiry_card_from_tm, null)
                    tmpCardView.run {
                        // A sourceId of "0" selects the receive-side wording.
                        findViewById<TextView>(R.id.tv_inquiry_card_tips).setText(
                                if ("0" == sourceId) R.string.Inquiry_From_TM_Receive else R.string.Inquiry_From_TM
                        )

                        // Tapping expand builds the full card and sends it through the callback
                        // under the same msgId.
                        findViewById<View>(R.id.ll_expand).setOnClickListener { view ->
                            onInquiryCardClick(
                                    chap!!, shareInfo, delegate, this@InquiryCardBuilder.context, msgId, entryType,
                                    sourceId, targetId, callback, cardType, view
                            )
                        }
                    }
                    isExpand = false
                }
            }
            else -> {//正常询盘
                // A valid inquiry that is not from TM gets the delegate's full card and is
                // reported as not expanded.
                tmpCardView = delegate.createInquiryCard(
                        context, shareInfo, msgId,
                        entryType, sourceId,
                        targetId
                )
                isExpand = false
            }
        }

        callback?.let {
            val extra = HashMap<String, String>()

            // -1 marks a failed load, and a missing status becomes an empty string. For collapsed
            // cards hasExpand is left out rather than set to 0.
            extra["inquiryStatus"] = if (shareInfo == null) "-1" else shareInfo.inquiryStatus ?: ""
            if (isExpand) {
                extra["hasExpand"] = "1"
            }
            // The read flag depends on whether the card is expanded, and is an empty string when
            // there is no info.
            extra["contactReadFlag"] = shareInfo?.getInquiryReadStatus(isExpand) ?: ""
            it.onAddOrUpdateCardView(cardType, tmpCardView, msgId, JSON.toJSONString(extra))
        }
    }
}
