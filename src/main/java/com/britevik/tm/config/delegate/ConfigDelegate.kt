/*
 * Implements LinkHandler by forwarding link and chat-page requests to a ChatActionHandler, which
 * is looked up once through ComponentsExpandManager; opening a URL needs a current activity.
 */
package com.britevik.tm.config.delegate

import android.content.Context
import app.chat.ChatActionHandler
import com.prirator.frame.common.manager.ActivityStackManager
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.tm.support.mic.tmsupmicsdk.inteface.LinkHandler

class ConfigDelegate: LinkHandler {

    private val apiLazy by lazy { ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java) }
    private fun apiService(): ChatActionHandler{
        return apiLazy
    }


    override fun openUrl(urlLink: String?) {
        // With no current activity in ActivityStackManager, nothing is opened, and a null link is
        // passed on as an empty string.
        ActivityStackManager.currentActivity()?.run {
            apiService().openUrl(this, urlLink ?: "")
        }
    }

    override fun openChatPage(context: Context?, paramsMap: MutableMap<String, String>?) {
        apiService().openChatPage(context, paramsMap)
    }
}
