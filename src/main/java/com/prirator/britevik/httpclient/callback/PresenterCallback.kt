/*
 * Ties callbacks to a required presenter: each outcome is dropped once the presenter's view is
 * detached. Otherwise it is forwarded to an overridable *Handled hook. Those hooks default to
 * onFailure, which is a no-op, so a subclass must implement handleSuccess and override only the
 * errors it cares about.
 */
package com.prirator.britevik.httpclient.callback

import android.content.Context
import mvp.MvpPresenter

abstract class PresenterCallback<T> constructor(private val mvpPresenter: MvpPresenter) :
    BaseResponseCallback<T>() {

    override fun getCurrentContext(): Context? {
        // Returns null when the presenter has no view.
        return mvpPresenter.getMvpView()?.getContext()
    }

    override fun onFailure(errorCode: String, errorMsg: String?) = Unit

    override fun onUpLoading(keyCode: String, uploadedBytes: Long, totalBytes: Long) = Unit

    override fun onDownLoading(downloadedBytes: Long, totalBytes: Long) = Unit

    override fun onMicSuccess(obj: T) {
        if (!mvpPresenter.isViewAttached()) return
        handleSuccess(obj)
    }

    override fun onAccountError(errorCode: String, errorMsg: String?) {
        if (!mvpPresenter.isViewAttached()) return
        onAccountErrorHandled(errorCode, errorMsg)
    }

    override fun onDataError(errorCode: String, errorMsg: String?) {
        if (!mvpPresenter.isViewAttached()) return
        onDataErrorHandled(errorCode, errorMsg)
    }

    override fun onNetworkError(errorCode: Int, errorMsg: String?) {
        if (!mvpPresenter.isViewAttached()) return
        onNetworkErrorHandled(errorCode, errorMsg)
    }

    override fun onBusinessOffline(errorCode: String, errorMsg: String?): Boolean {
        // A detached view yields false without reaching the hook.
        if (!mvpPresenter.isViewAttached()) return false
        return onBusinessOfflineHandled(errorCode, errorMsg)
    }


    /**
     * Runs only while the view is attached.
     */
    abstract fun handleSuccess(obj: T)

    /**
     * 账号相关错误的回调
     */
    open fun onAccountErrorHandled(errorCode: String, errorMsg: String?) = onFailure(errorCode, errorMsg)

    /**
     * 网络请求在解析数据达到后请求失败时回调
     * 客户端错误，用于校验数据是否为空等异常
     */
    open fun onDataErrorHandled(errorCode: String, errorMsg: String?) = onFailure(errorCode, errorMsg)

    /**
     * 网络请求直接失败时回调
     */
    open fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) = onFailure("-1", errorMsg)

    /**
     * 因业务需求相关性，先会默认回调到[onFailure]
     */
    open fun onBusinessOfflineHandled(errorCode: String, errorMsg: String?): Boolean {
        // By default it reports through onFailure and returns false.
        onFailure(errorCode, errorMsg)
        return false
    }
}
