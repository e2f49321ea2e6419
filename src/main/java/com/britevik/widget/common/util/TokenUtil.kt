package com.britevik.widget.common.util

import com.prirator.britevik.httpclient.HttpManager

/** The session token the app's requests carry now ("" before any sign-in answer gave one). */
object TokenUtil {
    @JvmStatic
    fun currentToken(): String = HttpManager.token ?: ""
}
