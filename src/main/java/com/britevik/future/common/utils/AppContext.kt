package com.britevik.future.common.utils

import android.app.Activity
import android.content.Context
import com.prirator.frame.common.manager.ActivityStackManager

/** The UI kit's view of the app: its context once initialised, the top activity, web URLs. */
object AppContext {
    fun getContext(): Context? = runCatching { AppContextProvider.context }.getOrNull()

    fun currentActivity(): Activity? = ActivityStackManager.currentActivity()

    fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))
}
