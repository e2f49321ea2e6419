/*
 * Builds a BaseResponseCallback out of optional lambdas. Every callback is gated on the
 * presenter's view still being attached. When a specific error listener is absent, that error
 * falls back to onFailure, which calls failListener. Success, upload and download progress only
 * ever call their own listener.
 */
package com.prirator.britevik.httpclient.callback

import android.content.Context
import mvp.MvpPresenter
import mvp.MvpView

abstract class LambdaCallback<T> @JvmOverloads constructor(
    private val mvpPresenter: MvpPresenter?,
    private val successListener: ((T) -> Unit)? = null,
    private val failListener: ((String, String?) -> Unit)? = null,
    private val accountErrorListener: ((String, String?) -> Unit)? = null,
    private val dataErrorListener: ((String, String?) -> Unit)? = null,
    private val networkErrorListener: ((Int, String?) -> Unit)? = null,
    private val serverErrorListener: ((String, String?) -> Unit)? = null,
    private val uploadingListener: ((String, Long, Long) -> Unit)? = { _, _, _ -> },
    private val downloadingListener: ((Long, Long) -> Unit)? = { _, _ -> },
    private val businessOfflineListener: ((String, String?) -> Boolean)? = null,
    private val contextProvider: (() -> Context?)? = null
) : BaseResponseCallback<T>() {

    override fun getCurrentContext(): Context? {
        // Uses the presenter view's context first, then contextProvider, otherwise null.
        return mvpPresenter?.getMvpView()?.getContext() ?: contextProvider?.invoke()
    }

    override fun onMicSuccess(obj: T) {
        if (isViewAttached()) {
            successListener?.invoke(obj)
        }
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (isViewAttached()) {
            failListener?.invoke(errorCode, errorMsg)
        }
    }

    override fun onAccountError(errorCode: String, errorMsg: String?) {
        if (isViewAttached()) {
            // The elvis fallback fires only when the listener is null, because invoke returns
            // Unit, which is non-null.
            accountErrorListener?.invoke(errorCode, errorMsg)
                ?: onFailure(errorCode, errorMsg)
        }
    }

    override fun onDataError(errorCode: String, errorMsg: String?) {
        if (isViewAttached()) {
            dataErrorListener?.invoke(errorCode, errorMsg) ?: onFailure(errorCode, errorMsg)
        }
    }

    override fun onNetworkError(errorCode: Int, errorMsg: String?) {
        if (isViewAttached()) {
            // Without a network listener, the integer code becomes "-1" for onFailure.
            networkErrorListener?.invoke(errorCode, errorMsg) ?: onFailure("-1", errorMsg)
        }
    }

    override fun onBusinessOffline(errorCode: String, errorMsg: String?): Boolean {
        if (isViewAttached()) {
            // With no listener, the error is reported as a failure and false is returned. When the
            // view is detached, nothing is called and false is returned.
            return businessOfflineListener?.invoke(errorCode, errorMsg) ?: let {
                onFailure(errorCode, errorMsg)
                false
            }
        }
        return false
    }

    override fun onUpLoading(keyCode: String, uploadedBytes: Long, totalBytes: Long) {
        if (isViewAttached()) {
            uploadingListener?.invoke(keyCode, uploadedBytes, totalBytes)
        }
    }

    override fun onDownLoading(downloadedBytes: Long, totalBytes: Long) {
        if (isViewAttached()) {
            downloadingListener?.invoke(downloadedBytes, totalBytes)
        }
    }

    private fun isViewAttached(): Boolean {
        return mvpPresenter == null || mvpPresenter.isViewAttached()
    }
}
