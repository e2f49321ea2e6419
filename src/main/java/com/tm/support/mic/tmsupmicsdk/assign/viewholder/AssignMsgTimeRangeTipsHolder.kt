package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

/** The tip at the top of the history that says how far back chats and inquiry/order records can be read (the message's text). */
class AssignMsgTimeRangeTipsHolder(var context: Context, itemView: View, var adapter: AssignMsgListAdapter) :
    AssignBaseViewHolder(itemView) {
    private val tipTv: TextView = itemView.findViewById(R.id.assign_system_info)

    override fun recycle() {}

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        tipTv.text = message.message
    }

    override fun showTimeLabel(message: MessageInfo, position: Int) {}
}
