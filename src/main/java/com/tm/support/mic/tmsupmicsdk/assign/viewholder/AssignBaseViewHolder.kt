package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

/** A row of the assign history list: shows one message at its position, with its sender's info. */
abstract class AssignBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        bindMessage(message, position, chatUserInfoBean)
    }

    abstract fun recycle()

    abstract fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?)

    abstract fun showTimeLabel(message: MessageInfo, position: Int)
}
