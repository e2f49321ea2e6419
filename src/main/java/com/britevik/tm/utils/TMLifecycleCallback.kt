package com.britevik.tm.utils

import android.app.Activity
import android.content.Context

/** What the chat screens tell the app about their life: consent changes, history cleared, opened and closed chats. */
interface TMLifecycleCallback {
    fun onConformChanged(context: Context?, conform: Boolean)
    fun onClearHistory(context: Context)
    fun onChatOpened(context: Context)
    fun onChatClosed(context: Context)
    fun onErrorCode(code: Int)
    fun onActivityClearHistory(activity: Activity)
    fun onRefresh()
    fun onActivityClosed(activity: Activity)
}
