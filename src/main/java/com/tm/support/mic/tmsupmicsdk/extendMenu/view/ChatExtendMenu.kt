package com.tm.support.mic.tmsupmicsdk.extendMenu.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import chat.ChatExtendMenuConfig
import chat.ChatExtendMenuHost
import com.tm.support.mic.tmsupmicsdk.R

/**
 * The grid of extend functions under the chat input (picture, camera, file, ...), four a row,
 * built from the items stored in ChatExtendMenuConfig; a tap hands the item's id to the listener.
 */
class ChatExtendMenu(context: Context) : GridLayout(context), ChatExtendMenuHost {

    interface ChatExtendMenuItemClickListener {
        fun onItemClick(itemId: Int, itemView: View)
        fun onItemTrack(itemId: Int, itemView: View)
    }

    private var listener: ChatExtendMenuItemClickListener? = null

    fun initMenu() {
        columnCount = 4
        removeAllViews()
        val strings = ChatExtendMenuConfig.getStringIds()
        val icons = ChatExtendMenuConfig.getIconIds()
        ChatExtendMenuConfig.getItemIds().forEachIndexed { i, itemId ->
            val item = LayoutInflater.from(context).inflate(R.layout.tm_chat_extend_menu_item, this, false)
            item.id = itemId
            item.findViewById<ImageView>(R.id.tm_extend_item_icon).setImageResource(icons[i])
            item.findViewById<TextView>(R.id.tm_extend_item_name).setText(strings[i])
            item.setOnClickListener { v ->
                listener?.onItemTrack(itemId, v)
                listener?.onItemClick(itemId, v)
            }
            addView(item, LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)))
        }
    }

    /** Shows or hides the "new" mark on the item with this id. */
    fun setItemTagVisible(itemId: Int, visible: Boolean) {
        findViewById<View>(itemId)?.findViewById<View>(R.id.tm_extend_item_tag)?.visibility = if (visible) VISIBLE else GONE
    }

    override fun setChatExtendMenuItemClickListener(listener: ChatExtendMenuItemClickListener) {
        this.listener = listener
    }
}
