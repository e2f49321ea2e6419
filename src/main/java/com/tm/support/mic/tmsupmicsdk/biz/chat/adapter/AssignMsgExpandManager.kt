package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.bean.assign.AssignRecordItem
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType

/** Opens an assign message's earlier steps: one line per step (who handed the chat to whom, and when) under the message. */
object AssignMsgExpandManager {

    /**
     * Fills container with the steps and swaps the expand control for the collapse one; collapsing empties it again.
     * A user is shown by name where hasUser knows the id, else by the id itself.
     */
    fun expandMoreAssignMsg(
        context: Context, container: LinearLayout, unExpandView: View, expandView: View, records: List<AssignRecordItem>,
        msgType: MTMessageType, hasUser: (String) -> Boolean, nameOf: (String) -> String?
    ) {
        fun name(id: String?): String = if (id != null && hasUser(id)) nameOf(id) ?: id else id ?: ""
        container.removeAllViews()
        for (record in records) {
            val line = TextView(context)
            line.setTextColor(context.resources.getColor(R.color.tm_color_888888))
            line.textSize = 12f
            line.text = DateTimeUtils.formatDateTime(record.assignTime) + " " +
                MessageUtils.buildAssignMessage(context, name(record.fromDomainUserId), name(record.toDomainUserId), "", msgType)
            container.addView(line)
        }
        container.visibility = View.VISIBLE
        unExpandView.setOnClickListener {
            container.removeAllViews()
            unExpandView.visibility = View.GONE
            expandView.visibility = View.VISIBLE
        }
    }
}
