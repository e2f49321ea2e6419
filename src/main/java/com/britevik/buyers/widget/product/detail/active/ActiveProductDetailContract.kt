/*
 * Defines the MVP contract for the active product detail screen. The abstract Presenter loads
 * product detail, company info and products by category, and keeps a selected index. The View2
 * interface is what the presenter calls to render the results: meeting start, rating, data lists,
 * coupons, logistics, responsible person, online status and top rank. Failures reach the view
 * through five routes: showMessage, showErrorMessage, showErrorDialog, showErrorCode and
 * showRequestError. The contract itself sets no call order; implementations decide it.
 */
package com.britevik.buyers.widget.product.detail.active

import androidx.lifecycle.LifecycleCoroutineScope
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType
import com.britevik.buyers.widget.product.detail.module.http.EuResponsiblePerson
import com.britevik.buyers.widget.product.detail.module.http.LogisticListContent
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.buyers.widget.product.detail.module.http.ProductRatingContent
import com.britevik.buyers.widget.product.detail.module.http.ProductTopRankResponse
import com.britevik.components.module.ProductCoupon
import com.britevik.components.module.ProductCouponContent
import com.britevik.components.module.meeting.MeetingStartContent
import java.util.ArrayList
import mvp.MvpPresenter
import mvp.MvpView

interface ActiveProductDetailContract {
    abstract class Presenter : MvpPresenter() {
        abstract fun getSelectedIndex(): Int

        abstract fun setSelectedIndex(index: Int)

        abstract val productContent: ProductContent?

        abstract val isCompared: Boolean

        abstract fun requestProductDetail(productId: String?, companyId: String?)

        abstract fun loadProductsByCategory(categoryCode: String?, productName: String?)

        abstract fun refreshAll()

        /**
         * Unlike requestProductDetail, this takes a LifecycleCoroutineScope from the caller, so
         * loading can run in that caller's lifecycle scope.
         */
        abstract fun loadProductDetail(
            lifecycleScope: LifecycleCoroutineScope,
            productId: String?,
            sampleActivityId: String?
        )

        /**
         * isAutoCheck also appears on showMeetingStart and showErrorDialog.
         */
        abstract fun loadCompanyInfo(companyId: String?, isAutoCheck: Boolean)
    }

    interface View2 : MvpView {

        fun showMeetingStart(content: MeetingStartContent?, isAutoCheck: Boolean)

        fun showRating(content: ProductRatingContent?)
        /**
         * Unlike showDataList, this takes a non-null list and comes with a tags string.
         */
        fun showTagDataList(dataList: ArrayList<ProductDetailAdapterType>, tagsString: String?)
        fun showDataList(dataList: ArrayList<ProductDetailAdapterType>?)
        fun showCouponContent(content: ProductCouponContent)
        fun showLogisticList(content: LogisticListContent)
        fun showCouponList(couponlsit: ArrayList<ProductCoupon>)

        fun showResponsiblePerson(euResponsiblePerson: EuResponsiblePerson)

        fun showOnlineStatus(onlineStatus: Boolean)

        fun showTopRank(topRankResponse: ProductTopRankResponse?)

        fun refreshContent()

        fun showMessage(msg: String?)
        fun showInfoMessage(msg: String?)
        fun showErrorMessage(errMsg: String?)
        fun showErrorDialog(errMsg: String?, isAutoCheck: Boolean)
        fun showErrorCode(
            errorCode: String?,
            errMsg: String?
        )

        fun showRequestError(errorCode: String?, errMsg: String?)
    }
}
