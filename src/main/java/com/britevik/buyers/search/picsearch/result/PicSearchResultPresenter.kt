/*
 * Sends picture searches through the request center and routes each outcome to the bound view when
 * it implements the picture search view. Content goes to updateUI, handled network errors go to
 * onLoadFailed, and other failures go to onNetworkFailed. Category searches page through results
 * with a counter that advances only on success; searches by picture path leave the counter alone.
 * Each success also sends a view event to analytics.
 */
package com.britevik.buyers.search.picsearch.result

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.search.http.SearchRequestCenter
import com.britevik.buyers.search.module.pic.PicSearchResultResponse
import com.britevik.components.analytics.fas.FASDataManager
import org.json.JSONObject

/**
 * Loads picture search results page by page and reports them to the view.
 */
class PicSearchResultPresenter : PicSearchContract.PicSearchBasePresenter() {

    companion object {
        const val PAGE_SIZE = 20
    }

    /**
     * The page number starts at 1; after two successful loads it is 3.
     */
    private var page: Int = 1

    override fun isFirstPage(): Boolean {
        return page == 1
    }

    override fun startSearch(cateCode: String, color: String, imageId: String, feature: String, refresh: Boolean, isTradeSearch: Boolean) {
        // Without refresh, the page after the last successful load is requested.
        if (refresh) {
            page = 1
        }
        SearchRequestCenter.searchByPicture(cateCode, color, imageId, feature, PAGE_SIZE.toString(), page.toString(), isTradeSearch, object : PresenterCallback<PicSearchResultResponse>(this) {
            override fun handleSuccess(obj: PicSearchResultResponse) {
                mvpView?.apply {
                    if (this is PicSearchContract.PicSearchView) {
                        // Content is asserted non-null, so a response without content throws here.
                        updateUI(obj.content!!)
                    }
                }

                val params = JSONObject()
                params.put("page_name", "product_search_list")
                params.put("pg_search_type", "pic")
                params.put("pg_search_material", cateCode)
                FASDataManager.trackViewDetailRaw(params)

                // The increment comes after updateUI, so isFirstPage still reports true while the
                // view handles the first page.
                page++
            }

            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                mvpView?.apply {
                    if (this is PicSearchContract.PicSearchView) {
                        onLoadFailed(errorMsg)
                    }
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                mvpView?.apply {
                    (this as? PicSearchContract.PicSearchView)?.onNetworkFailed(errorMsg)
                }
            }
        })
    }

    /**
     * This path ignores the page counter, and its analytics event carries no search material.
     */
    override fun searchByPicPath(picPath: String, isTradeSearch: Boolean) {
        SearchRequestCenter.searchByImageFile(picPath, isTradeSearch, object : PresenterCallback<PicSearchResultResponse>(this) {
            override fun handleSuccess(obj: PicSearchResultResponse) {
                mvpView?.apply {
                    if (this is PicSearchContract.PicSearchView) {
                        updateUI(obj.content!!)
                    }
                }

                val params = JSONObject()
                params.put("page_name", "product_search_list")
                params.put("pg_search_type", "pic")
                FASDataManager.trackViewDetailRaw(params)
            }

            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                mvpView?.apply {
                    if (this is PicSearchContract.PicSearchView) {
                        onLoadFailed(errorMsg)
                    }
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                mvpView?.apply {
                    (this as? PicSearchContract.PicSearchView)?.onNetworkFailed(errorMsg)
                }
            }
        })
    }
}
