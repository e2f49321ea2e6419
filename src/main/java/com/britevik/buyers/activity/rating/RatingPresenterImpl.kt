/*
 * Sends each rating-screen request to the HTTP layer and routes the callback result to the
 * attached view's success or error method. Every callback is built with this presenter and casts
 * mvpView to RatingView at delivery time. A detached or differently typed view therefore silently
 * drops the result.
 */
package com.britevik.buyers.activity.rating

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.rating.RatingListInfoResp
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.rating.RatingPermissionResp

class RatingPresenterImpl: RatingContract.RatingPresenter() {

    override fun deleteReview(reviewId: String?) {
        AdvertApi.deleteReview(
                reviewId,
                object : PresenterCallback<BaseResponse>(this@RatingPresenterImpl) {
                    override fun handleSuccess(obj: BaseResponse) {
                        (mvpView as? RatingContract.RatingView)?.onDeleteSuccess()
                    }

                    // Only the message reaches the view, and it may be null; errorCode is not
                    // passed on.
                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        (mvpView as? RatingContract.RatingView)?.onDeleteFailed(errorMsg)
                    }
                }
        )
    }

    override fun checkReviewPermission(sourceType: Int, sourceId: String, reviewPermissionCode: Int, reviewId: String) {
        ComponentsRequestCenter.reqRatePermission(sourceType, sourceId, reviewPermissionCode, reviewId, object : PresenterCallback<RatingPermissionResp>(this@RatingPresenterImpl) {

            override fun handleSuccess(obj: RatingPermissionResp) {
                val permissionC = obj.content?.permissionCode
                val rightF = obj.content?.rightFlag
                (mvpView as? RatingContract.RatingView)?.let {
                    // A null content, code or flag counts as a permission error with no message.
                    // So onPermissionChecked only ever receives both values present.
                    if (permissionC == null || rightF == null) {
                        it.handlePermissionError()
                    } else {
                        it.onPermissionChecked(permissionC, rightF)
                    }
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? RatingContract.RatingView)?.handlePermissionError(errorMsg)
            }

        })
    }

    /**
     * The presenter holds no paging state: isReviewed and pageIndex pass unchanged to the API, so
     * the caller tracks the current page.
     */
    override fun loadRatingList(isReviewed: Boolean, pageIndex: Int) {
        AdvertApi.getRatingList(
                isReviewed,
                pageIndex,
                object : PresenterCallback<RatingListInfoResp>(this@RatingPresenterImpl) {
                    // The view gets the list inside content, or null when content is absent, so it
                    // must handle a null list.
                    override fun handleSuccess(obj: RatingListInfoResp) {
                        (mvpView as? RatingContract.RatingView)?.onRatingListLoaded(obj.content?.userReviewSearchItemVOList)
                    }

                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        (mvpView as? RatingContract.RatingView)?.onRatingListError(errorMsg)
                    }
                }
        )
    }
}
