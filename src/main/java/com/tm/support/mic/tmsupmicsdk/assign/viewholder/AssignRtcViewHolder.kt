/*
 * Binds an audio or video call record. The call summary from
 * TmRecordMsgRtcViewHolder.parserRtcText is shown in one of two text views, chosen by message
 * type.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import com.prirator.tm.open.sdk.messages.protobuf.Messages
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgRtcViewHolder

/**
 * 客户服务的rtc消息
 */
class AssignRtcViewHolder(
    context: Context,
    itemView: View,
    adapter: AssignMsgListAdapter
) : AssignCommonMsgViewHolder(context, itemView, adapter) {

    private var audioTv: TextView? = itemView.findViewById(R.id.rtc_content_audio_tv)
    private var videoTv: TextView? = itemView.findViewById(R.id.rtc_content_video_tv)

    override fun bindMessage(
        message: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        super.bindMessage(message, position, chatUserInfoBean)
        // The protobuf RTC_A number selects the audio view; any other type bound here uses the
        // video view. Each branch sets both visibilities, so a reused holder shows exactly one
        // view.
        if (message.msgType.value() == Messages.MessageType.RTC_A.number) {
            audioTv?.visibility = View.VISIBLE
            videoTv?.visibility = View.GONE
            audioTv?.text = TmRecordMsgRtcViewHolder.parserRtcText(context, message)
        } else {
            audioTv?.visibility = View.GONE
            videoTv?.visibility = View.VISIBLE
            videoTv?.text = TmRecordMsgRtcViewHolder.parserRtcText(context, message)
        }
    }

    override fun recycle() {
        super.recycle()
    }
}
