/*
 * Loading-screen MVP contract: the presenter exposes start(Context), loadConfig and stop, and the
 * view receives either an error message or a BaseConfigResponse.
 */
package com.britevik.buyers.activity.loading

import android.content.Context
import com.britevik.components.module.user.BaseConfigResponse
import mvp.MvpPresenter
import mvp.MvpView

interface LoadingContract {

    abstract class LoadingPresenter : MvpPresenter() {

        abstract fun start(context: Context)
        abstract fun loadConfig()
        abstract fun stop()
    }

    interface LoadingView : MvpView {
        fun showError(errMsg: String?)
        fun showConfig(config: BaseConfigResponse)
    }
}
