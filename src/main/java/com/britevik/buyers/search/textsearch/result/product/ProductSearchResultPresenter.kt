/*
 * Drives the product tab of a text search by issuing paged product requests, merging each response
 * into the shared resultList that the view's adapter shows, and telling the adapter which ranges
 * changed. A fresh load from loadRankingData requests two top-rank responses alongside the first
 * page and waits up to TIMEOUT_MILLIS, so that uiType and lastUiType can be spliced into that
 * page. Later pages go through startSearch, which skips pages with empty content while hasMore is
 * set. onSearchResponse places the results, the trailing loading item and the no-more footer, and
 * it advances currentPage. onProductClick reads resultList to build context for a recommendation
 * and stores the insertion step in retryAction.
 */
package com.britevik.buyers.search.textsearch.result.product

import android.view.View
import app.analytics.AnalyticsTracker
import com.alibaba.fastjson.JSON
import com.britevik.buyers.search.R
import com.britevik.buyers.search.http.SearchRequestCenter
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.realtime_report.ExtraParam
import com.britevik.components.manager.realtime_report.BehaviorType
import com.britevik.components.manager.realtime_report.RealTimeReportManager
import com.britevik.components.module.search.SearchProductLoading
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.module.search.SearchRelatedWords
import com.britevik.components.module.search.SearchResultNoMore
import com.britevik.components.module.search.SearchResultRFQ
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.components.module.toprank.TopRankResponse
import com.britevik.components.utils.isSuccess
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import expand.FlagExpand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds the paging and insertion state for one result view, and changes resultList only from
 * coroutines launched in the view's lifecycleScope.
 */
class ProductSearchResultPresenter(baseView: ProductResultContract.ProductResultView) : ProductResultContract.ProductResultPresenter() {

    var baseView: ProductResultContract.ProductResultView = baseView
    /**
     * Makes trackSearchResult fire only on the first successful response; nothing here resets it,
     * so a later fresh search is not tracked again.
     */
    private var resultReported: Boolean = false
    override var searchKeyword: String? = null
    override var pageSource: String? = null
    private var currentProduct: SearchProduct? = null
    /**
     * Backed by currentProduct; loadRankingData stores the request object here, and its keyword is
     * read for tab switching and recommendations.
     */
    override var selectedProduct: SearchProduct?
        get() {
            return currentProduct
        }
        set(value) {
            currentProduct = value
        }

    /**
     * Backing list for the adapter: each insert or remove below is paired with a notifyItem call
     * at the same index, so the two must change together.
     */
    override var resultList: MutableList<SearchResultUIType> = ArrayList()

    /** The first ui type */
    private var firstUIType: SearchResultUIType? = null
    /** The second ui type*/
    private var secondUIType: SearchResultUIType? = null

    /**
     * Filled from the first entry of the top-rank request made with true; onSearchResponse inserts
     * it at index 10 of a first page.
     */
    override var uiType: SearchResultUIType?
        get() {
            return firstUIType
        }
        set(value) {
            firstUIType = value
        }

    /**
     * Filled from the first entry of the top-rank request made with false; it is inserted at index
     * 16, or 17 when uiType was inserted first.
     */
    override var lastUiType: SearchResultUIType?
        get() {
            return secondUIType
        }
        set(value) {
            secondUIType = value
        }
    override var extraParam: String? = null
    override var trackId: String? = null
    override var channel: String? = null
    /**
     * Gates reportSearchEvent; when false, no behavior node is created.
     */
    var reportEnabled: Boolean = false
    /**
     * Set by onProductClick to a closure that inserts the recommended item directly below the
     * clicked product.
     */
    override var retryAction: (() -> Unit)? = null
    /**
     * Set true when a request starts and false after any response, success or failure.
     */
    override var hasMoreData: Boolean = false

    /**
     * Starts at 1 and is reset on a fresh load; it is copied into pageIndex, and it advances after
     * a page that added items or when startSearch skips an empty page.
     */
    override var currentPage: Int = 1

    /**
     * Merges one response into resultList and updates the view; product is the same request object
     * whose pageIndex and isFirstPage decide the placement rules.
     */
    private fun onSearchResponse(result: SearchProducts, product: SearchProduct) {
        baseView.showLoading()
        baseView.loadingDialog?.dismiss()
        val isSuccess = result.isSuccess
        var resultSize = 0
        if (isSuccess) {
            baseView.productsCallback?.invoke(result)
            // A first page replaces everything, so a refresh does not append to old results.
            if (product.isFirstPage) {
                resultList.clear()
            }

            // content is preferred; suggestProductList is used only when content is null or empty.
            var newResultList: MutableList<SearchResultUIType> = ArrayList()
            if (result.content?.isNotEmpty() == true) {
                newResultList = ArrayList(result.content)
            } else if (result.suggestProductList?.isNotEmpty() == true) {
                newResultList = ArrayList(result.suggestProductList)
            }

            if (product.isFirstPage) {
                // Logs the ids of at most the first five entries; entries that are not the
                // components SearchProduct map to null, which joinToString renders as the text
                // null.
                val temp = if (newResultList.size > 5) newResultList.subList(0, 5) else newResultList
                AnalyticsTracker.logSearch(searchKeyword,
                    temp.map {
                        when (it) {
                            is com.britevik.components.module.search.SearchProduct -> {
                                it.productId
                            }
                            else -> null
                        }
                    }.joinToString(separator = ","))
            }

            if (newResultList.isEmpty()) {
                // Nothing was ever shown, so the view is sent to the product tab for the keyword
                // and resultSize 0 marks the search as empty for tracking.
                if (resultList.isEmpty()) {
                    baseView.tabClickListener?.invoke(selectedProduct?.keyword
                        ?: "", SearchResultTabPosition.PRODUCT)
                    resultSize = 0
                } else {
                    // item type 5 is the trailing loading item
                    val noMoreData = resultList.find { it.itemType == 5 }
                    if (noMoreData != null) {
                        val index = resultList.indexOf(noMoreData)
                        if (index >= 0) {
                            resultList.remove(noMoreData)
                            baseView.adapter?.notifyItemRemoved(index)
                        }
                    }

                    // When the empty page is page 2, no footer is added.
                    if (product.pageIndex != 2) {
                        val size = resultList.size
                        resultList.add(SearchResultNoMore())
                        baseView.adapter?.notifyItemRangeInserted(size, newResultList.size + 1)
                    }
                    resultSize = 1
                }
            } else {
                // Example: a first page of 20 items with uiType set gets uiType at 10, then
                // lastUiType at 17, because the first insert shifted later positions by one.
                var adIndex = 16
                if (product.isFirstPage && newResultList.size >= 10 && uiType != null) {
                    newResultList.add(10, uiType!!)
                    adIndex = 17
                } else {
                    adIndex = 16
                }
                if (product.isFirstPage && newResultList.size >= adIndex && secondUIType != null) {
                    newResultList.add(adIndex, secondUIType!!)
                }

                // Short first pages of 1 to 11 entries get the related-words entry appended at the
                // end.
                if (product.isFirstPage && newResultList.size > 0 && newResultList.size < 12) {
                    if(result.relatedWords.isNotEmpty() && FeatureUtils.isEnabled()) {
                        val relatedWordsType = SearchRelatedWords()
                        relatedWordsType.relatedWords = result.relatedWords
                        newResultList.add(relatedWordsType)
                    }
                }

                // A first page of 1 to 10 entries gets an RFQ entry appended when both feature
                // checks pass.
                if (ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isEnabled() && product.isFirstPage && newResultList.size > 0 && newResultList.size <= 10 && FeatureUtils.isEnabled() && ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isEnabled()) {
                    newResultList.add(SearchResultRFQ())
                }

                // For longer first pages, related words go at index 12, unless an entry with item
                // type 2 is already present.
                if (product.isFirstPage && newResultList.size >= 12) {
                    if(result.relatedWords.isNotEmpty() && FeatureUtils.isEnabled()) {
                        val isHasRelateWord = newResultList.any { it.itemType == 2 }
                        if(!isHasRelateWord) {
                            val relatedWordsType = SearchRelatedWords()
                            relatedWordsType.relatedWords = result.relatedWords
                            newResultList.add(12, relatedWordsType)
                        }
                    }
                }

                // On pages 1 to 3, the ad for that page is adForMobiles[pageIndex - 1]; for
                // example, page 2 with three ads takes adForMobiles[1], placed at 16, or at 17
                // when an item type 2 entry exists.
                if (product.pageIndex <= 3 && newResultList.size >= 16 && product.pageIndex <= result.adForMobiles.size && FeatureUtils.isEnabled()) {
                    val adIndex =  newResultList.any { it.itemType == 2 }
                    val adPosition = if(adIndex) 17 else 16
                    if(newResultList.size >= adPosition) {
                        newResultList.add(adPosition, result.adForMobiles[product.pageIndex-1])
                    }
                }

                // The RFQ position starts at 28 and moves one further for each of an item type 2
                // entry and an item type 6 entry; with both present it goes at 30, and only if the
                // list already holds at least 30 entries.
                if (ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isEnabled() && product.pageIndex <= 3 && newResultList.size >= 28 && FeatureUtils.isEnabled()) {
                    val isHasRelateWord =  newResultList.any { it.itemType == 2 }
                    val isHasAd =  newResultList.any { it.itemType == 6 }
                    val index = if(isHasRelateWord) 29  else  28
                    val size = if(isHasAd) index + 1  else index
                    if(newResultList.size >= size) {
                        newResultList.add(size, SearchResultRFQ())
                    }
                }

                val lastData: SearchResultUIType? = if (resultList.size > 0) resultList[resultList.size - 1] else null


                // When the trailing loading item is present, new entries go just before it so it
                // stays last.
                if (lastData != null && lastData.itemType == 5) {
                    val position = resultList.size - 1
                    resultList.addAll(position, newResultList)
                    baseView.adapter?.notifyItemRangeInserted(position, newResultList.size)
                } else {
                    // Otherwise a fresh loading item is appended after the new entries; a first
                    // page scrolls to the top and redraws fully, since the list was cleared.
                    val temp = resultList.size
                    resultList.addAll(newResultList)
                    resultList.add(SearchProductLoading())

                    if (product.isFirstPage) {
                        baseView.recyclerView?.layoutManager?.scrollToPosition(0)
                        baseView.adapter?.notifyDataSetChanged()
                    } else {
                        baseView.adapter?.notifyItemRangeInserted(temp, newResultList.size + 1)
                    }
                }

                // currentPage advances only when this page added entries.
                currentPage++
                resultSize = 1
            }

            if(!resultReported) {
                resultReported = true
                baseView.trackSearchResult(resultSize == 0, result.recallType, result.searchWordAreIllegal)
            }

            // Both branches end the refresh spinner and clear hasMoreData, so a new request can
            // start.
            hasMoreData = false
            baseView.swipeRefreshLayout?.isRefreshing = false
            // Restores the list if an earlier empty or error state had hidden it.
            if (baseView.emptyView?.visibility == View.VISIBLE) {
                baseView.emptyView?.visibility = View.GONE
                baseView.recyclerView?.visibility = View.VISIBLE
            }
        } else {
            // On failure the callback gets null, and onLoadError learns whether the first page
            // failed.
            baseView.productsCallback?.invoke(null)
            baseView.swipeRefreshLayout?.isRefreshing = false
            hasMoreData = false
            // When code is "-1", err is replaced with the app's network-connection string resource
            // before it is shown.
            if (result.code == "-1") {
                val appContext = BritevikApplication.appContext
                result.err =  appContext?.getString(R.string.No_network_connectionX_Please_check_your_network_settings_and_try_againX)
            }
            baseView.onLoadError(result.err, product.isFirstPage)
        }
    }

    /**
     * Start search
     * @param searchProduct
     */
    private fun startSearch(searchProduct: SearchProduct) {
        // Used for later pages. The same SearchProduct object is mutated and sent again, so for
        // example an empty page 3 with hasMore set leads straight to a request for page 4 in a
        // newly launched coroutine.
        baseView.lifecycleScope.launch {
            SearchRequestCenter.searchProduct(searchProduct).flowOn(Dispatchers.IO).collect(collector = {request->
                if(request.isSuccess && request.content.isNullOrEmpty() && request.hasMore) {
                    //请求成功，但content为空列表,且还有下一页时，继续向下翻页
                    currentPage = currentPage + 1
                    searchProduct.pageIndex = searchProduct.pageIndex + 1
                    startSearch(searchProduct)
                } else {
                    onSearchResponse(request, searchProduct)
                }
            })
        }
    }

    /**
     * The last request passed to loadRankingData, read by reportSearchEvent.
     */
    private var currentSearch: SearchProduct? = null

    /**
     * loadMore false starts over: paging resets, analytics and the behavior node are reported, and
     * the first page runs alongside the top-rank requests; loadMore true only fetches the next
     * page.
     */
    override fun loadRankingData(searchProduct: SearchProduct, loadMore: Boolean) {
        currentSearch = searchProduct
        if (!loadMore) {
            currentPage = 1
            baseView.lifecycleScope.launch(Dispatchers.IO) {
                // The event type and payload depend on whether extraParam is blank.
                if ((extraParam).isNullOrBlank()) {
                    AnalyticsManager.reportEvent("S", "A", searchKeyword)
                } else {
                    AnalyticsManager.reportEvent("A", "B", extraParam)
                }
            }
            reportSearchEvent()
        }
        // The page number is stamped on the request object before it is sent, and that same object
        // becomes selectedProduct.
        searchProduct.pageIndex = currentPage
        selectedProduct = searchProduct
        hasMoreData = true


        if (!loadMore) {
            baseView.lifecycleScope.launch {
                val restTopRank = SearchRequestCenter.getSearchResultTopRank(true, searchKeyword, extraParam)
                    .flowOn(Dispatchers.IO)
                val search =
                    SearchRequestCenter.getSearchResultTopRank(false, searchKeyword, extraParam)
                        .flowOn(Dispatchers.IO)
                val productFlow = SearchRequestCenter.searchProduct(searchProduct)
                    .flowOn(Dispatchers.IO)
                val startSearchTime = System.currentTimeMillis()
                // combine emits only after both top-rank flows have emitted, and the collected
                // value is ignored; the job exists only to fill uiType and lastUiType.
                val job = launch {
                    restTopRank.combine(search) { restRequest: TopRankResponse, searchRequest: TopRankResponse ->
                        if (restRequest.isSuccess && restRequest.content.isNullOrEmpty().not()) {
                            uiType = restRequest.content?.get(0)
                        }
                        if (searchRequest.isSuccess && searchRequest.content.isNullOrEmpty().not()) {
                            lastUiType = searchRequest.content?.get(0)
                        }
                        ""
                    }.collect {

                    }
                }
                // Waits for the ranking job only for the remaining budget: a product result at
                // 3000 ms waits at most 7000 ms, and past 10000 ms the timeout is not positive, so
                // withTimeoutOrNull returns at once and the page is merged with whatever uiType
                // and lastUiType hold.
                productFlow.collect { result ->
                    // wait for the ranking job, at most until the overall timeout runs out
                    withTimeoutOrNull((TIMEOUT_MILLIS - (System.currentTimeMillis() - startSearchTime)).milliseconds) {
                        if (!job.isCompleted) {
                            job.join()
                        }
                    }
                    onSearchResponse(result, searchProduct)
                }

            }
        } else {
            startSearch(searchProduct)
        }
    }

    companion object {
        /**
         * Shared time budget, in milliseconds, measured from the start of a fresh load.
         */
        const val TIMEOUT_MILLIS: Long = 10000 // 10秒超时
    }

    /**
     * Creates a behavior node for currentSearch. It uses catalog search when extraParam is not
     * blank and keyword search otherwise, and serializes the whole request as the filter.
     */
    fun reportSearchEvent() {
        if (reportEnabled) {
            currentSearch?.let {
                val behaviorType = if (extraParam?.isNotBlank() == true) {
                    BehaviorType.SEARCH_PRODUCT_CATALOG
                } else {
                    BehaviorType.SEARCH_PRODUCT_KEYWORD
                }
                RealTimeReportManager.createBehaviorNode(
                    behaviorType,
                    ExtraParam().apply {
                        keyword = it.keyword
                        filter = JSON.toJSONString(it)
                        categoryId = it.category
                    },
                    "${baseView::class.java.name}${baseView.hashCode()}",
                    needReport = true,
                    needUpdateNode = true
                )
            }
        }
    }

    /** 点击商品，请求相关推荐接口 */
    override fun onProductClick(productId: String) {
        // Recommendations are requested only for logged-in users.
        if (UserManager.isLoggedIn.not()) {
            return
        }
        // Collects ids of product entries in list order up to the clicked one plus nine after it;
        // for a click at position 3, take(13) gives indices 0 to 12. If the product is not in the
        // list, the method returns without requesting.
        val productIds = resultList.filterIsInstance<com.britevik.components.module.search.SearchProduct>().let {
            val position = it.indexOfFirst { data -> data.productId == productId }
            if (position >= 0) (it.take(10 + position)) else null
        }?.map {
            it.productId
        }?.let {
            it.joinToString(",")
        } ?: return
        baseView.lifecycleScope.launch {
            val keyword = selectedProduct?.keyword ?: ""
            SearchRequestCenter.getRecommendProduct(productId, keyword, productIds)
                .collect { request ->
                    if (request.isSuccess && request.content != null) {
                        // Copies the recommendation's prod fields into the display fields and
                        // flags it as a recommendation.
                        val item = request.content?.apply {
                            name = prodName
                            image = prodImgUrl
                            minOrder = minOrderInfo
                            this.productId = prodId
                            recommendProduct = true
                        }
                        // The index is looked up again when the closure runs, so entries inserted
                        // or removed since the click do not shift where the item lands.
                        retryAction = {
                            val index = resultList.indexOfFirst {
                                it is com.britevik.components.module.search.SearchProduct && it.productId == productId
                            }
                            if (index >= 0 && item != null) {
                                resultList.add(index + 1, item)
                                baseView.adapter?.notifyItemInserted(index + 1)
                            }
                        }
                    }
                }
        }
    }
}
