package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo

/** A file message: the first file's icon, name and size; a click opens its download (the message is the row's tag). */
class AssignFileViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter) :
    AssignCommonMsgViewHolder(context, itemView, adapter) {
    private val fileLin: LinearLayout = itemView.findViewById(R.id.assign_file_ll)
    private val fileType: ImageView = itemView.findViewById(R.id.file_type)
    private val fileName: TextView = itemView.findViewById(R.id.file_name)
    private val fileSize: TextView = itemView.findViewById(R.id.file_size)

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        val file = message.msgMeta?.customMeta?.multiMedias?.firstOrNull() ?: return
        fileName.text = file.fileName
        fileType.setImageDrawable(FileIconUtils.getFileIcon(context, file.fileName))
        fileSize.text = Formatter.formatFileSize(context, file.size.toLong())
        fileLin.tag = message
        fileLin.setOnClickListener(msgListAdapter.itemClickListener)
    }
}
