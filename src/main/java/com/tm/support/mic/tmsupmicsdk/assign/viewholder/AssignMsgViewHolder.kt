/*
 * Shows one assignment notice in the assign message list. It finds the new follower's nickname
 * through the adapter's user map and takes a second nickname from chatUserInfoBean. It builds the
 * notice text from both names and then highlights the names in that text. recycle and
 * showTimeLabel are empty, so this row never shows a time label.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

class AssignMsgViewHolder(
    var context: Context,
    itemView: View,
    var adapter: AssignMsgListAdapter
) :
    AssignBaseViewHolder(itemView) {

    private val assignTitleTv: TextView by lazy {
        itemView.findViewById(R.id.assign_title_tv)
    }

    override fun recycle() {}

    override fun bindMessage(
        msgBean: MessageInfo,
        position: Int,
        chatUserInfoBean: ChatUserInfoBean?
    ) {
        val msgType = msgBean.msgType
        // The follower id is read from the message meta under "newFollower". When the adapter's
        // msgUserBeanMap has no bean for it, the nickname becomes an empty string.
        val newFollowerId = MessageUtils.getMergeMsgFlag(msgBean.msgMeta, "newFollower")
        val followerBean = adapter.msgUserBeanMap[newFollowerId]
        val followerNickName: String = if (followerBean != null) followerBean.chatUserNickName else ""
        val operatorId: String = if (chatUserInfoBean != null) chatUserInfoBean.chatUserNickName else ""

        val message = MessageUtils.buildAssignMessage(
            context,
            operatorId,
            followerNickName,
            "",
            msgType
        )
        assignTitleTv.text = message
        // Both names are passed as keywords, in the same order they are given to
        // buildAssignMessage. 700 is passed through unchanged.
        val content = java.util.ArrayList<String>()
        content.add(followerNickName)
        content.add(operatorId)
        MessageUtils.highlightKeywords(context, assignTitleTv, message, content, 700)
    }

    override fun showTimeLabel(msgBean: MessageInfo, position: Int) {

    }
}
