/*
 * Base holder for rows in the assign message list. It binds the parts every row shares: a time
 * divider, a read-status label for the user's own messages, and the sender's name, AI badge and
 * avatar. bindMessage runs these three in that order, and subclasses call it through super before
 * filling their own content. The holder reads the adapter's messageList and showReadStatus flag,
 * so the adapter must hold the current list before any bind.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import common.StringUtils2

open class AssignCommonMsgViewHolder constructor(mContext: Context, mItemView: View, adapter: AssignMsgListAdapter) : AssignBaseViewHolder(mItemView) {
    private var timeLin: LinearLayout? = mItemView.findViewById(R.id.time_lin)//时间

    private var nameTv: TextView? = mItemView.findViewById(R.id.name_tv)
    private var sendNameAiLin: LinearLayout? = mItemView.findViewById(R.id.send_name_ai_lin)
    private var headIv: ImageView? = mItemView.findViewById(R.id.head_iv)

    /**
     * Exposed so subclasses can use it to inflate layouts and load resources.
     */
    var context: Context = mContext
    /**
     * Subclasses take the shared click listener from it, and the time divider reads the
     * neighbouring message from its messageList.
     */
    var msgListAdapter: AssignMsgListAdapter = adapter
    private var unreadStatusTv: TextView? = mItemView.findViewById(R.id.unread_status_tv)

    /**
     * These views hold nothing to release, so recycling does nothing.
     */
    override fun recycle() {}

    /**
     * The label is touched only when the receipt switch is on, the adapter enables read status,
     * and the message was sent by me. Otherwise it is hidden.
     */
    private fun updateReadStatus(msgBean: MessageInfo) {
        if (!MTCoreData.getDefault().isReadReceiptSwitch) {
            unreadStatusTv?.visibility = View.GONE
            return
        }
        if (!msgListAdapter.showReadStatus || !MessageUtils.isSentByMe(msgBean)) {
            unreadStatusTv?.visibility = View.GONE
            return
        }
        // Read status 2 hides the label. Any other value shows it, unless the message is a recent
        // extraction or card. Value 1 shows the read text, and every other value shows the unread
        // text, each with its own color resource.
        if (msgBean.readStatus == 2) {
            unreadStatusTv?.visibility = View.GONE
        } else {
            if (MessageUtils.isRecentExtractionOrCard(msgBean)) {
                unreadStatusTv?.visibility = View.GONE
            } else {
                unreadStatusTv?.visibility = View.VISIBLE
                if (msgBean.readStatus == 1) {
                    unreadStatusTv?.text = context.resources.getString(R.string.tm_msg_read)
                    unreadStatusTv?.setTextColor(context.resources.getColor(R.color.tm_color_B3B3B3))
                } else {
                    unreadStatusTv?.text = context.resources.getString(R.string.tm_msg_unread)
                    unreadStatusTv?.setTextColor(context.resources.getColor(R.color.tm_color_007DFA))
                }
            }
        }
    }

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        showTimeLabel(message, position)
        updateReadStatus(message)
        showUserInfo(context, chatUserInfoBean, message)
    }

    /**
     * The first row always shows its time. Every later row compares its timestamp with the
     * previous entry of the adapter's messageList, so position - 1 must index that same list. When
     * secondsBetween gives 60 or less the divider hides, e.g. 45 hides it and 61 shows it.
     */
    override fun showTimeLabel(message: MessageInfo, position: Int) {
        if (position == 0) {
            timeLin?.visibility = View.VISIBLE
            val timeTv = timeLin?.findViewById<View>(R.id.assign_first_time_tv) as TextView
            timeTv.text = DateTimeUtils.formatTimeOrDate(message.timestamp)
        } else {
            val lastTime = msgListAdapter.messageList[position - 1].timestamp
            val nextTime = message.timestamp
            if (DateTimeUtils.secondsBetween(lastTime, nextTime) <= 60) {
                timeLin?.visibility = View.GONE
            } else {
                timeLin?.visibility = View.VISIBLE
                val timeTv = timeLin?.findViewById<View>(R.id.assign_first_time_tv) as TextView
                timeTv.text = DateTimeUtils.formatTimeOrDate(message.timestamp)
            }
        }
    }


    /**
     * A null bean returns at once, and the name, badge and avatar views are left untouched.
     */
    fun showUserInfo(mContext: Context, bean: ChatUserInfoBean?, messageInfo: MessageInfo) {
        if (bean == null) return
        nameTv?.text = bean.chatUserNickName
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            sendNameAiLin?.visibility = View.VISIBLE
        } else {
            sendNameAiLin?.visibility = View.GONE
        }
        // 消息头像url
        var headUrl = AvatarUrlUtils.getHeadImageUrl(bean.chatUserHeadType, bean.chatUserHeadId)
        if (StringUtils2.isNotEmpty(bean.chatMasterUrl)) {
            headUrl = bean.chatMasterUrl
        }
        // 消息头像加载
        headIv?.let {
            Glide.with(mContext).load(headUrl)
                .apply(ImageOptions.AVATAR_OPTIONS)
                .into(it)
        }
    }


}
