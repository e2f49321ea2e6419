package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.biz.record.impl.RecordMsgAudioDownloadCallBack
import com.tm.support.mic.tmsupmicsdk.utils.MessageSummaryUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

/**
 * A voice message: its length, and once the file is fetched a play button whose tag is the AudioBean the dialog plays;
 * a long press on the bubble offers the other play mode.
 */
class AssignAudioViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter) :
    AssignCommonMsgViewHolder(context, itemView, adapter) {
    private val audioLayout: View = itemView.findViewById(R.id.assign_audio_rl)
    private val audioIv: ImageView = itemView.findViewById(R.id.assign_audio_iv)
    private val audioTimeTv: TextView = itemView.findViewById(R.id.assign_audio_time_tv)
    private var boundMessage: MessageInfo? = null

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        val isSend = MessageUtils.isSentByMe(message)
        audioIv.setImageResource(if (isSend) R.drawable.play_sended_audio else R.drawable.play_received_audio)
        audioLayout.setOnLongClickListener(msgListAdapter.longClickListenerFactory.invoke(message))
        boundMessage = message
        audioIv.tag = null
        audioIv.setOnClickListener(null)
        val audio = message.msgMeta?.customMeta?.multiMedias?.firstOrNull() ?: return
        audioTimeTv.text = MessageSummaryUtils.formatDuration(audio.second)
        AudioCacheManager.getInstance().fetchAudio(message.svrMsgId, audio, object : RecordMsgAudioDownloadCallBack {
            override fun downloadAudioFail(error: String?) {}

            override fun showAudioSuccess(audioBean: AudioBean) {
                if (boundMessage !== message) return
                audioBean.position = position
                audioBean.setmIsSend(isSend)
                audioIv.tag = audioBean
                audioIv.setOnClickListener(msgListAdapter.itemClickListener)
            }
        })
    }
}
