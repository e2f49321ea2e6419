/*
 * Callback for a URL result with an optional server message id.
 */
package com.britevik.tm

fun interface UrlResultListener {
    fun onUrlResult(url: String, svrMsgId: String?)
}
