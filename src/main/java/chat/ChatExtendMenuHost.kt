/*
 * Lets a host screen take a click listener for chat extend menu items.
 */
package chat

import com.tm.support.mic.tmsupmicsdk.extendMenu.view.ChatExtendMenu

interface ChatExtendMenuHost {
    fun setChatExtendMenuItemClickListener(listener: ChatExtendMenu.ChatExtendMenuItemClickListener)
}
