package com.tm.support.mic.tmsupmicsdk.assign

import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.zennoza.tm.tminner.AppConfig
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

/** The assign history list's row kinds: a message's side (0 sent by this account, 1 received) and each kind's layout. */
object AssignViewTypeHelper {

    @JvmStatic
    fun getDirection(message: MessageInfo): Int = if (MessageUtils.isSentByMe(message)) 0 else 1

    /** A voice message: a media message whose text is the SDK's audio text. */
    @JvmStatic
    fun isAudio(message: MessageInfo): Boolean =
        message.msgType == MTMessageType.MULTI_MEDIA && message.message == AppConfig.getAudioMessageText()

    /** The layout of a row kind (a message type or one of the adapter's own view types), the same on both sides. */
    @JvmStatic
    fun getLayoutId(direction: Int, type: Int): Int = when (type) {
        1, MTMessageType.IMAGE_MESSAGE.value() -> R.layout.tm_assign_msg_image_item
        7, 20, MTMessageType.CATALOG_MESSAGE.value() -> R.layout.tm_assign_msg_file_item
        46, 53, 67 -> R.layout.tm_assign_msg_video_item
        AssignMsgListAdapter.getAudioViewType() -> R.layout.tm_assign_msg_audio_item
        AssignMsgListAdapter.getQuoteTextViewType() -> R.layout.tm_assign_msg_quote_item
        200, 201, AssignMsgListAdapter.getNotificationViewType(), AssignMsgListAdapter.getOfflineFileViewType(),
        MTMessageType.ASSIGN_HISTORY_TIME_RANGE_TIP.value() -> R.layout.tm_assign_msg_notification_item
        55, MTMessageType.ORDER_MESSAGE.value(), MTMessageType.EXTEND_ORDER_MESSAGE.value(),
        MTMessageType.EXTEND_PRODUCT_MESSAGE.value() -> R.layout.tm_assign_msg_extend_item
        MTMessageType.ACCESS_PAGE_MESSAGE.value(), MTMessageType.ACCESS_PAGE_MESSAGE_INQUIRY.value() -> R.layout.tm_assign_msg_access_page_item
        MTMessageType.RTC_A.value(), MTMessageType.RTC_V.value() -> R.layout.tm_assign_msg_rtc_item
        MTMessageType.FAQ_LIST.value() -> R.layout.tm_assign_msg_faq_list_item
        MTMessageType.BOM_ASSIGN_O2B.value(), MTMessageType.INQUIRY_ASSIGN_B2O.value() -> R.layout.tm_assign_msg_assign_item
        else -> R.layout.tm_assign_msg_text_item
    }
}
