/*
 * Pairs the online-chat view with its presenter: the presenter checks the name and email and
 * submits the visitor info, then reports field errors, a duplicate, or the saved token through the
 * view's callbacks.
 */
package com.britevik.components.onlinechat

import mvp.MvpPresenter
import mvp.MvpView

interface OnlineChatContract {
    interface OnlineChatView : MvpView {
        fun showNameError(errorStringId: Int?)
        fun showEmailError(errorStringId: Int?)
        fun onVisitorInfoDuplicate()
        fun onVisitorInfoSaved(token: String?, lgSite: String?)
    }

    abstract class OnlineChatPresenterBase : MvpPresenter() {
        abstract fun validateName(name: String?): Boolean
        abstract fun validateEmail(email: String?): Boolean
        abstract fun submit(name: String?, gender: String?, email: String?)
    }
}
