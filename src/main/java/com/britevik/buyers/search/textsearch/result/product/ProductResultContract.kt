/*
 * Declares the contract between a product search result screen and its presenter. The view side
 * exposes result and tab callbacks, the coroutine scope, loading, empty, refresh and list widgets,
 * plus hooks for loading, tracking and load errors. The presenter is an abstract class whose
 * search, paging and selection state all default to empty values. Its two actions do nothing by
 * default.
 */
package com.britevik.buyers.search.textsearch.result.product

import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.buyers.search.textsearch.result.product.adapter.BaseResultAdapter
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.future.dialog.view.FutureLoadingDialog

interface ProductResultContract {
    interface ProductResultView {
        /**
         * The callback takes nullable data, so receivers must handle a null result set as well as
         * a filled one.
         */
        var productsCallback: ((data: SearchProducts?) -> Unit)?
        var tabClickListener: ((tabId: String, tab: SearchResultTabPosition) -> Unit)?

        var lifecycleScope: LifecycleCoroutineScope
        var loadingDialog: FutureLoadingDialog?
        var emptyView: View?
        var swipeRefreshLayout: SwipeRefreshLayout?
        var adapter: BaseResultAdapter?
        fun showLoading()
        var recyclerView: RecyclerView?
        fun trackSearchResult(trackNoResult: Boolean, recallType: String?, isAreIllegal: Boolean?)
        /**
         * The firstPage flag lets an implementation treat a failure on the first page differently
         * from one during paging.
         */
        fun onLoadError(err: String?, firstPage: Boolean)
    }

    /**
     * Every member is open with a neutral default, so a subclass overrides only what it needs.
     */
    abstract class ProductResultPresenter {
        open var uiType: SearchResultUIType? = null
        open var lastUiType: SearchResultUIType? = null
        open var searchKeyword: String? = null
        open var extraParam: String? = null
        open var trackId: String? = null
        open var hasMoreData: Boolean = false
        open var selectedProduct: SearchProduct? = null
        open var retryAction: (() -> Unit)? = null
        /**
         * Paging starts at 1, not 0.
         */
        open var currentPage = 1
        open var pageSource: String? = null
        open var channel: String? = null
        /**
         * This list is mutable and shared by reference, so changes made through it are seen by
         * anyone holding it.
         */
        open var resultList = mutableListOf<SearchResultUIType>()
        open fun onProductClick(productId: String) { }
        /**
         * loadMore defaults to false, so a plain call loads fresh ranking data rather than
         * appending.
         */
        open fun loadRankingData(searchProduct: SearchProduct, loadMore: Boolean = false) { }
    }
}
