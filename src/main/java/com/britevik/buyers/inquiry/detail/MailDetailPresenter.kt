/*
 * Drives the mail detail screen by calling the inquiry and components request centers and passing
 * each outcome on to the view. A detail load shows the detail spinner and hides it first in every
 * outcome. It then reports success, an empty result, a server failure or a network error. The last
 * non-empty detail is cached for getMailDetail.
 */
package com.britevik.buyers.inquiry.detail

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.MailDetail
import com.britevik.components.module.rating.RatingPermissionResp

class MailDetailPresenter : MailDetailContract.Presenter() {

    companion object {
        const val DEFAULT_INT = 0
    }

    private var mailDetail: MailDetail? = null

    /**
     * Only the exact string "1" counts as approve. For example, "0" or null gives false, and that
     * Boolean is what the detail request receives.
     */
    private fun isApproveAction(action: String?) = "1" == action

    /**
     * Passes mailId and action to InquiryRequestCenter.deleteMail, and the operate spinner is
     * hidden before success or failure is reported. Every view call here goes through as? with ?.,
     * so it is skipped when no matching view is attached.
     */
    override fun operateMail(mailId: String?, action: String?) {
        (mvpView as? MailDetailContract.View)?.showOperateLoading()
        InquiryRequestCenter.deleteMail(mailId, action, object : PresenterCallback<OperateMail>(this) {
            override fun handleSuccess(obj: OperateMail) {
                (mvpView as? MailDetailContract.View)?.hideOperateLoading()
                (mvpView as? MailDetailContract.View)?.onOperateSuccess()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MailDetailContract.View)?.hideOperateLoading()
                (mvpView as? MailDetailContract.View)?.onOperateFailure(errorMsg)
            }
        })
    }

    override fun getMailDetail() = mailDetail

    override fun loadMailDetail(mailId: String?, action: String?) {
        (mvpView as? MailDetailContract.View)?.showDetailLoading()
        InquiryRequestCenter.getMailDetail(mailId, isApproveAction(action), object : PresenterCallback<MailDetails>(this) {
            override fun handleSuccess(obj: MailDetails) {
                (mvpView as? MailDetailContract.View)?.hideDetailLoading()
                val detail = obj.content
                if (detail != null) {
                    // The detail is cached only when content is non-null. An empty or failed load
                    // keeps the previous detail, and the value stays null until the first success.
                    mailDetail = detail
                    (mvpView as? MailDetailContract.View)?.showMailDetail(detail)
                } else {
                    (mvpView as? MailDetailContract.View)?.onMailDetailEmpty()
                }
            }

            // Server failures pass DEFAULT_INT (0) as requestCode along with the error code and
            // message. Network errors go to showLoadError instead.
            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MailDetailContract.View)?.hideDetailLoading()
                (mvpView as? MailDetailContract.View)?.onMailDetailFailure(DEFAULT_INT, errorCode, errorMsg)
            }

            override fun onNetworkErrorHandled(status: Int, errorMessage: String?) {
                (mvpView as? MailDetailContract.View)?.hideDetailLoading()
                (mvpView as? MailDetailContract.View)?.showLoadError()
            }
        })
    }

    override fun reloadMailDetail(mailId: String?, action: String?) {
        // Sends the same request with the same callbacks, so the spinner and the cache behave as
        // they do on a first load.
        loadMailDetail(mailId, action)
    }

    override fun checkReviewPermission(sourceType: Int, sourceId: String, reviewPermissionCode: Int) {
        ComponentsRequestCenter.reqRatePermission(sourceType, sourceId, reviewPermissionCode, "", object : PresenterCallback<RatingPermissionResp>(this) {
            override fun handleSuccess(obj: RatingPermissionResp) {
                // Both fields must be non-null before the permission is reported. For example, a
                // permissionCode with a null rightFlag goes to handlePermissonError with no
                // message.
                if (obj.content?.permissionCode != null && obj.content?.rightFlag != null) {
                    (mvpView as? MailDetailContract.View)?.showReviewPermission(obj.content?.permissionCode!!, obj.content?.rightFlag!!)
                } else {
                    (mvpView as? MailDetailContract.View)?.handlePermissonError()
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? MailDetailContract.View)?.handlePermissonError(errorMsg)
            }

        })
    }
}
