/*
 * Binds a catalog message row. The parent holder first binds the shared time, read-status and
 * sender parts. This holder then looks up the message's catalog and fills a file-style row with
 * the catalog's name and with an icon picked from that name.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils

class AssignCatalogViewHolder constructor(context: Context, itemView: View, adapter: AssignMsgListAdapter) : AssignCommonMsgViewHolder(context, itemView, adapter) {
    private val fileLin by lazy { itemView.findViewById<LinearLayout>(R.id.assign_file_ll) }
    private val fileType by lazy { itemView.findViewById<ImageView>(R.id.file_type) }
    private val fileName by lazy { itemView.findViewById<TextView>(R.id.file_name) }
    private val fileSize by lazy { itemView.findViewById<TextView>(R.id.file_size) }
    private val fileStatus by lazy { itemView.findViewById<TextView>(R.id.file_status) }

    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        // getCatalog may return null; then nothing below runs and the file row keeps what it
        // already showed.
        val catalog = MessageBeanUtils.getCatalog(message)
        if (catalog != null) {
            fileName.text=catalog.fileName
            fileType.setImageDrawable(FileIconUtils.getFileIcon(context, catalog.fileName))
            // Every catalog row uses the adapter's one shared click listener. The message stored
            // in the tag on the next line is what ties a click on this row to its message.
            fileLin.setOnClickListener(msgListAdapter.itemClickListener)
            fileLin.tag = message
            // Size and status are hidden for every catalog, so only the name and icon show.
            fileSize.visibility=View.GONE
            fileStatus.visibility=View.GONE
        }
    }

}
