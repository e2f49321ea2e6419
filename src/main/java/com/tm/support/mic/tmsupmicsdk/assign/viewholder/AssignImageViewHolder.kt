package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

/** A picture message: the picture at thumbnail size; a click on it opens the preview (the message is its parent's tm_msg tag). */
class AssignImageViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter) :
    AssignCommonMsgViewHolder(context, itemView, adapter) {
    private val picture: ImageView = itemView.findViewById(R.id.assign_pic_iv)

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        MessageFilePathUtils.updateFilePath(message)
        val size = BitmapUtils.computeThumbnailSize(message.mediaSize.x, message.mediaSize.y)
        picture.layoutParams = picture.layoutParams.apply {
            width = size.x
            height = size.y
        }
        Glide.with(context).load(MessageFilePathUtils.getFilePath(message)).into(picture)
        (picture.parent as View).setTag(R.id.tm_msg, message)
        picture.setOnClickListener(msgListAdapter.itemClickListener)
    }
}
