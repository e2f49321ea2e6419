/*
 * Declares the rating screen's view and presenter. The presenter starts review deletion,
 * permission checks and paged list loads, and each request ends in a matching success or error
 * callback on the view.
 */
package com.britevik.buyers.activity.rating

import com.britevik.buyers.activity.module.rating.RatingInfo
import mvp.MvpPresenter
import mvp.MvpView

interface RatingContract {

    interface RatingView: MvpView {

        fun onRatingListLoaded(dataList: List<RatingInfo>?)

        fun onDeleteSuccess()

        /**
         * Receives no message when a permission response lacks a code or flag, and the server
         * message when the request fails.
         */
        fun handlePermissionError(errMsg: String? = null)

        fun onRatingListError(errMsg: String?)

        fun onDeleteFailed(errMsg: String?)

        fun onPermissionChecked(permissionCode: Int, rightFlag: Boolean)
    }

    abstract class RatingPresenter : MvpPresenter() {

        abstract fun deleteReview(reviewId: String?)

        abstract fun checkReviewPermission(sourceType: Int, sourceId: String, reviewPermissionCode: Int, reviewId: String)

        abstract fun loadRatingList(isReviewed: Boolean, pageIndex: Int)
    }
}
