/*
 * Presenter for the points page that fetches page data and paged exchange lists through AdvertApi
 * and hands the results to the view. pageIndex is shared state: loadGainWays resets it, and
 * loadPointsMain advances it before each request and steps it back when the page is empty or the
 * request fails. exchangeGift and verifyAndExchange open a non-cancelable progress dialog, and
 * their callbacks close it. A verify response can lead to loadHeadPic, which keeps the dialog open
 * until the verification-email request finishes.
 */
package com.britevik.buyers.activity.home.points.main

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.points.PointsMainExchangeResp
import com.britevik.buyers.activity.module.points.PointsMainResp
import com.britevik.buyers.activity.module.points.VerifyEmailAndPointsResp
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.dialog.CommonProgressDialog

class PointsMainPresenter : PointsMainContract.PointsMainPresenter() {

    /**
     * The `as?` cast gives null when mvpView is not a PointsMainView, and lazy keeps the first
     * result for every later access, so all view calls use `?.`.
     */
    private val mView by lazy { mvpView as? PointsMainContract.PointsMainView }
    /**
     * Number of the last exchange-list page that returned items, where 0 means none yet; after a
     * reset, the next loadPointsMain requests page "1".
     */
    private var pageIndex = 0

    override fun loadGainWays() {

        pageIndex = 0

        AdvertApi.getPointsMain(object : PresenterCallback<PointsMainResp>(this) {

            override fun handleSuccess(response: PointsMainResp) {
                CommonProgressDialog.instance.dismiss()

                // A null or empty content list is handled the same way as a failed request, with
                // showLoading.
                if (response.content == null || response.content!!.isEmpty()) {
                    mView?.showLoading()
                } else {
                    mView?.showPointsMain(response.content!!)
                }

            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                CommonProgressDialog.instance.dismiss()
                mView?.showLoading()
            }

        })
    }

    override fun loadExchangeList() {

        AdvertApi.getPointsMain(object : PresenterCallback<PointsMainResp>(this) {

            override fun handleSuccess(response: PointsMainResp) {

                val data = response.content
                // gainInfo is read through a safe call, so showGainList receives null when content
                // is null.
                mView?.showGainList(data?.gainInfo)
            }
        })
    }

    override fun loadPointsMain() {

        // Pre-increment: with pageIndex at 2 this requests "3", and pageIndex is already 3 before
        // any response arrives.
        AdvertApi.getExchangeList((++pageIndex).toString(), object : PresenterCallback<PointsMainExchangeResp>(this) {

            override fun handleSuccess(response: PointsMainExchangeResp) {

                if (response.content.isNullOrEmpty()) {
                    // Stepping back means an empty page 3 leaves pageIndex at 2, so the next call
                    // asks for page "3" again.
                    pageIndex--
                } else {
                    mView?.showExchangeList(response.content!!)
                }
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                pageIndex--
            }
        })
    }

    override fun exchangeGift(giftId: String?) {

        CommonProgressDialog.instance.showMessageNotCancelable(mView?.context2, BritevikApplication.getInstance().getString(R.string.loading))

        AdvertApi.exchangeGift(giftId, object : PresenterCallback<BaseResponse>(this) {

            override fun handleSuccess(response: BaseResponse) {
                CommonProgressDialog.instance.dismiss()
                mView?.onLoadFinished()

            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                CommonProgressDialog.instance.dismiss()
                mView?.showError(failedMsg)
            }
        })
    }

    override fun verifyAndExchange(giftId: String?, verifySuccessListener: (() -> Unit)?) {
        CommonProgressDialog.instance.showMessageNotCancelable(mView?.context2, BritevikApplication.getInstance().getString(R.string.loading))
        AdvertApi.verifyAndExchange(giftId, object : PresenterCallback<VerifyEmailAndPointsResp>(this) {

            override fun handleSuccess(response: VerifyEmailAndPointsResp) {
                // handleVerifyResponse decides whether and when the progress dialog is dismissed.
                handleVerifyResponse(response, verifySuccessListener)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                CommonProgressDialog.instance.dismiss()
                mView?.showError(failedMsg)
            }
        })
    }

    override fun handleVerifyResponse(response: VerifyEmailAndPointsResp, verifySuccessListener: (() -> Unit)?) {
        // Branches are checked in order, so a response with several flags set takes the first
        // match; the else branch closes the dialog without telling the view.
        when {
            // The dialog is left open here; loadHeadPic's callbacks dismiss it.
            response.isEmailNotVerify -> loadHeadPic()
            response.isPointsNotEnough -> {
                CommonProgressDialog.instance.dismiss()
                mView?.hideLoading()
            }
            response.isSuccess -> {
                CommonProgressDialog.instance.dismiss()
                // When the listener is null, a successful verification only closes the dialog.
                verifySuccessListener?.invoke()
            }
            else -> CommonProgressDialog.instance.dismiss()
        }
    }

    override fun loadHeadPic() {
        val successListener: (BaseResponse) -> Unit = {
            CommonProgressDialog.instance.dismiss()
            mView?.onExchangeSuccess()
        }
        val failListener: (String, String?) -> Unit = { _, failedMsg ->
            CommonProgressDialog.instance.dismiss()
            mView?.showError(failedMsg)
        }
        // Either callback dismisses the dialog: success calls onExchangeSuccess and failure passes
        // the message to showError.
        AdvertApi.sendVerifyEmail(object : LambdaCallback<BaseResponse>(this, successListener, failListener) {})
    }
}
