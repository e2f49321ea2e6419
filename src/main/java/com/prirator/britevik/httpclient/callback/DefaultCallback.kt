/*
 * Supplies defaults that send every error path to onFailure, which does nothing unless overridden,
 * and ignores progress; only onMicSuccess is left for subclasses.
 */
package com.prirator.britevik.httpclient.callback

import android.content.Context

abstract class DefaultCallback<T> : BaseResponseCallback<T>() {
    /**
     * With no context, HttpManager.getStringSafe receives null when building default messages.
     */
    override fun getCurrentContext(): Context? = null

    override fun onAccountError(errorCode: String, errorMsg: String?) = onFailure(errorCode, errorMsg)

    override fun onDataError(errorCode: String, errorMsg: String?) = onFailure(errorCode, errorMsg)

    /**
     * The integer network code is replaced by the fixed string "-1".
     */
    override fun onNetworkError(errorCode: Int, errorMsg: String?) = onFailure("-1", errorMsg)

    /**
     * The error is reported as a failure and false is returned.
     */
    override fun onBusinessOffline(errorCode: String, errorMsg: String?): Boolean {
        onFailure(errorCode, errorMsg)
        return false
    }

    override fun onUpLoading(keyCode: String, uploadedBytes: Long, totalBytes: Long) = Unit

    override fun onDownLoading(downloadedBytes: Long, totalBytes: Long) = Unit

    override fun onFailure(errorCode: String, errorMsg: String?) = Unit
}
