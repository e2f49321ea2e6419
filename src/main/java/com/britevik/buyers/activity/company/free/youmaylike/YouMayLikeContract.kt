/*
 * Defines the view and presenter pair for the recommendation list. The view exposes loading, error
 * and result callbacks. The presenter declares the load operation and two mappings that turn
 * recommended or searched companies into adapter items.
 */
package com.britevik.buyers.activity.company.free.youmaylike

import com.britevik.buyers.activity.company.module.RecommendCompany
import com.britevik.buyers.activity.company.module.free.YouMayLikeMultiItem
import com.britevik.components.module.search.SearchCompany
import mvp.MvpPresenter
import mvp.MvpView

interface YouMayLikeContract {
    interface YouMayLikeView : MvpView {
        fun showLoading()
        fun hideLoading()
        fun showError(errorCode: String?, failedMsg: String?)
        /**
         * This receives the raw response list; flattening into adapter items is left to the
         * presenter's mapping methods.
         */
        fun showRecommendedCompanies(recommendedCompanyList: List<RecommendCompany>?)
        fun isViewInvalid(): Boolean
    }

    abstract class YouMayLikePresenter : MvpPresenter() {
        abstract fun loadRecommendations(companyId: String?)
        abstract fun mapRecommendCompanies(recommendCompany: List<RecommendCompany>?): List<YouMayLikeMultiItem>
        abstract fun mapSearchCompanies(recommendCompany: List<SearchCompany>?): List<YouMayLikeMultiItem>
    }
}
