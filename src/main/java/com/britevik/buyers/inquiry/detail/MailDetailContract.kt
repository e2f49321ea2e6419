/*
 * Defines how the mail detail screen and its presenter talk to each other. The presenter loads a
 * mail's detail, runs an operation on the mail and checks review permission. It reports each
 * result back through the View callbacks, and pairs each detail load or mail operation with its
 * show and hide loading calls.
 */
package com.britevik.buyers.inquiry.detail

import com.britevik.components.module.MailDetail
import mvp.MvpPresenter
import mvp.MvpView

interface MailDetailContract {

    interface View : MvpView {
        fun showLoadError()
        fun onOperateSuccess()
        fun showOperateLoading()
        fun hideOperateLoading()
        fun showDetailLoading()
        fun hideDetailLoading()
        fun showMailDetail(details: MailDetail)
        fun onMailDetailEmpty()
        fun onMailDetailFailure(requestCode: Int, errorCode: String, failedMsg: String?)
        fun onOperateFailure(failedMsg: String?)

        /**
         * errMsg defaults to null, so a caller that has no server message can still report the
         * permission error.
         */
        fun handlePermissonError(errMsg: String? = null)
        fun showReviewPermission(permissionCode: Int, rightFlag: Boolean)
    }

    abstract class Presenter : MvpPresenter() {
        abstract fun operateMail(mailId: String?, action: String?)
        abstract fun loadMailDetail(mailId: String?, action: String?)
        abstract fun getMailDetail(): MailDetail?
        abstract fun reloadMailDetail(mailId: String?, action: String?)
        abstract fun checkReviewPermission(sourceType: Int, sourceId: String, reviewPermissionCode: Int)
    }

}
