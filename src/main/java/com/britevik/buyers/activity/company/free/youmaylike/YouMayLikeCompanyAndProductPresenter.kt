/*
 * Loads recommendations for a company and turns the responses into the flat item list the adapter
 * displays. loadRecommendations shows loading, then on failure or success hides it before passing
 * the error or the raw content to the view. The view is reached through a safe cast, so callbacks
 * do nothing when no matching view is attached. The two mapping methods convert either search
 * results or recommendation results into company and product items.
 */
package com.britevik.buyers.activity.company.free.youmaylike

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.company.http.CompanyRequestCenter
import com.britevik.buyers.activity.company.module.RecommendCompany
import com.britevik.buyers.activity.company.module.RecommendCompanyAndProductRsp
import com.britevik.buyers.activity.company.module.free.CompanyYouMayLikeMultiItem
import com.britevik.buyers.activity.company.module.free.ProductYouMayLikeMultiItem
import com.britevik.buyers.activity.company.module.free.YouMayLikeMultiItem
import com.britevik.components.module.search.SearchCompany

class YouMayLikeCompanyAndProductPresenter : YouMayLikeContract.YouMayLikePresenter() {

    /**
     * Each company becomes one company item with no product items. A null or empty input gives an
     * empty list.
     */
    override fun mapSearchCompanies(recommendCompany: List<SearchCompany>?): List<YouMayLikeMultiItem> {
        return if (!recommendCompany.isNullOrEmpty()) {
            val tmpList = mutableListOf<YouMayLikeMultiItem>()
            recommendCompany.forEach {
                tmpList.add(CompanyYouMayLikeMultiItem(it))
            }
            tmpList
        } else arrayListOf()
    }

    override fun mapRecommendCompanies(recommendCompany: List<RecommendCompany>?): List<YouMayLikeMultiItem> {
        return if (!recommendCompany.isNullOrEmpty()) {
            // The capacity covers the largest possible output: one company item plus two products
            // per company.
            val tmpList = ArrayList<YouMayLikeMultiItem>(recommendCompany.size * 3)
            recommendCompany.forEach { company ->
                val recommendProducts = company.recommendProducts
                // A company with no products is dropped entirely, header included. Example: A with
                // three products and B with none gives [A, A product 0, A product 1].
                if (!recommendProducts.isNullOrEmpty()) {
                    tmpList.add(CompanyYouMayLikeMultiItem(company))
                    // at most two products per company
                    recommendProducts.forEachIndexed { index, product ->
                        if (index < 2)
                            tmpList.add(ProductYouMayLikeMultiItem(company.companyId, product))
                    }
                }
            }
            tmpList
        } else arrayListOf()
    }

    override fun loadRecommendations(companyId: String?) {
        (mvpView as? YouMayLikeContract.YouMayLikeView)?.showLoading()
        // The callback is built with this presenter, and companyId is passed through unchanged,
        // even when null.
        CompanyRequestCenter.getRecommendCompanyAndProduct(object :
            PresenterCallback<RecommendCompanyAndProductRsp>(this) {

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? YouMayLikeContract.YouMayLikeView)?.hideLoading()
                (mvpView as? YouMayLikeContract.YouMayLikeView)?.showError(errorCode, errorMsg)
            }

            override fun handleSuccess(obj: RecommendCompanyAndProductRsp) {
                (mvpView as? YouMayLikeContract.YouMayLikeView)?.hideLoading()
                (mvpView as? YouMayLikeContract.YouMayLikeView)?.showRecommendedCompanies(obj.content)
            }
        }, companyId)
    }

}
