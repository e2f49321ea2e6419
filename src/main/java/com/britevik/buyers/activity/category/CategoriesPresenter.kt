/*
 * Loads the category screen through AdvertApi.getCategories in three ways and sends the results to
 * the view. loadData builds the first section list and records the inspiredChoice category codes.
 * loadByCountry later sends those codes, joined by commas, with a country to refresh only the
 * popular block. loadMore pages through trendingNow items, and the loading flag ensures only one
 * page request is in flight at a time. Each method passes its own fixed third argument, and every
 * failure path still calls the view.
 */
package com.britevik.buyers.activity.category

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.category.v2.CategoriesDataType
import com.britevik.buyers.activity.module.category.v2.CategoriesItemAdapterData
import com.britevik.buyers.activity.module.category.v2.CategoriesPreferencesAdapterData
import com.britevik.buyers.activity.module.category.v2.CategoriesRsp

class CategoriesPresenter : CategoriesContract.CategoriesPresenter() {
    /**
     * Advances only after a successful loadMore, so a failed request retries the same page next
     * time.
     */
    private var page = 1
    /**
     * Set before the request and cleared in both callbacks; calls made while a request is pending
     * return at once.
     */
    private var loading = false
    /**
     * Stays null until loadData sees a non-empty inspiredChoice, and loadByCountry then sends
     * null. Null codes become empty strings, so codes "A" and null join to "A,".
     */
    private var catCodes: ArrayList<String>? = null
    override fun loadData() {
        AdvertApi.getCategories(null, "1", "1", null, object : PresenterCallback<CategoriesRsp>(this) {
            override fun handleSuccess(obj: CategoriesRsp) {
                // Sections are added in a fixed order: preferences first, then popular, then all
                // categories.
                val list = arrayListOf<CategoriesDataType>()

                if (!obj.content?.inspiredChoice.isNullOrEmpty()) {
                    catCodes = arrayListOf()
                    obj.content?.inspiredChoice?.forEach {
                        catCodes?.add(it.catCode.orEmpty())
                    }
                    list.add(CategoriesPreferencesAdapterData().apply {
                        inspiredChoice = obj.content?.inspiredChoice
                    })
                }

                // The popular block is added only when it exists and its cats list is non-empty.
                if (obj.content?.popularIn != null) {
                    if (!obj.content?.popularIn?.cats.isNullOrEmpty()) {
                        list.add(obj.content?.popularIn!!)
                    }
                }
                // The all-categories block is always added, even when allCategories is null, so
                // the list is never empty.
                list.add(CategoriesItemAdapterData().apply {
                    allCategories = obj.content?.allCategories
                })
                (getMvpView() as? CategoriesContract.CategoriesView)?.showCategoryList(list)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (getMvpView() as? CategoriesContract.CategoriesView)?.showYmlError(errorMsg)
            }
        })
    }

    override fun loadMore() {
        if (loading) {
            return
        }
        loading = true
        AdvertApi.getCategories(null, "$page", "3", null, object : PresenterCallback<CategoriesRsp>(this) {
            override fun handleSuccess(obj: CategoriesRsp) {
                page++
                loading = false
                (getMvpView() as? CategoriesContract.CategoriesView)?.showYmlItems(obj.content?.trendingNow)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                loading = false
                (getMvpView() as? CategoriesContract.CategoriesView)?.showListError(errorMsg)
            }
        })
    }

    /**
     * Either way the view gets showPopularContent: the block when it has cats, otherwise null,
     * including on failure.
     */
    override fun loadByCountry(country: String?) {
        AdvertApi.getCategories(country, "1", "2", catCodes?.joinToString(","), object : PresenterCallback<CategoriesRsp>(this) {
            override fun handleSuccess(obj: CategoriesRsp) {
                if (obj.content?.popularIn != null) {
                    if (!obj.content?.popularIn?.cats.isNullOrEmpty()) {
                        (getMvpView() as? CategoriesContract.CategoriesView)?.showPopularContent(obj.content?.popularIn)
                        return
                    }
                }
                (getMvpView() as? CategoriesContract.CategoriesView)?.showPopularContent(null)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (getMvpView() as? CategoriesContract.CategoriesView)?.showPopularContent(null)
            }
        })
    }

}
