/*
 * Fills in ApiCallback so that every failure path calls onFailure and then onResult; both are
 * no-ops here and meant to be overridden. Only onMicSuccess remains abstract. The context is null,
 * so default messages are looked up without one.
 */
package com.prirator.britevik.httpclient.callback

import android.content.Context

abstract class SimpleApiCallback<K> : ApiCallback<K>() {
    override fun getCurrentContext(): Context? = null

    override fun onError(errorCode: String, errorMsg: String?) {
        onFailure(errorCode, errorMsg)
        // A plain error carries no content, so onResult gets null.
        onResult(errorCode, errorMsg, null)
    }

    override fun onBusinessOffline(errorCode: String, errorMsg: String?): Boolean {
        onFailure(errorCode, errorMsg)
        onResult(errorCode, errorMsg, null)
        return false
    }

    override fun onFailureWithContent(errorCode: String, errorMsg: String?, content: K?) {
        onFailure(errorCode, errorMsg)
        // Any content that arrived with the failure is passed through to onResult.
        onResult(errorCode, errorMsg, content)
    }

    override fun onNetworkFailure(errorCode: Int, errorMsg: String?) {
        onFailure("-1", errorMsg)
        // The integer network code is replaced by "-1" for both calls.
        onResult("-1", errorMsg, null)
    }

    override fun onFailure(errorCode: String, errorMsg: String?) = Unit

    override fun onResult(errorCode: String, errorMsg: String?, content: K?) = Unit

    override fun onUpLoading(keyCode: String, uploadedBytes: Long, totalBytes: Long) = Unit

    override fun onDownloading(downloadedBytes: Long, totalBytes: Long) = Unit
}
