/*
 * Shows supplier search results in a paged RecyclerView with pull-to-refresh, a skeleton
 * placeholder and an error view. onViewCreated reads the arguments, builds the request parameters
 * and calls loadSearchPage. On a first load, a top-rank request runs alongside the search. Every
 * response goes to handleSearchResult, which merges rows, inserts the top-rank and ad entries and
 * keeps a trailing loading row at the end of the list. The adapter calls checkAndLoadMore, which
 * asks for the next page only while that trailing row exists and no request is running, so items,
 * pageNumber, isLoading and searchSupplier together hold the paging state.
 */
package com.britevik.buyers.search.textsearch.result.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.search.R
import com.britevik.buyers.search.http.SearchRequestCenter
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.supplier.SearchSupplier
import com.britevik.buyers.search.textsearch.result.SearchResultActivity
import com.britevik.buyers.search.textsearch.result.product.ProductSearchResultFragment
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.analytics.image.FasImageLoadManager
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.SkeletonHelper
import com.britevik.components.manager.realtime_report.ExtraParam
import com.britevik.components.manager.realtime_report.BehaviorType
import com.britevik.components.manager.realtime_report.RealTimeReportManager
import com.britevik.components.module.ABTestPageType
import com.britevik.buyers.activity.module.search.SearchCompanies
import com.britevik.components.module.search.SearchCompany
import com.britevik.components.module.search.SearchProductLoading
import com.britevik.components.module.search.SearchResultNoMore
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.components.utils.viewSkeleton
import com.britevik.components.utils.findChildrenById
import com.britevik.components.utils.isSuccess
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.util.FeatureUtils
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.launch.analytics.AppLaunchAnalytics
import app.analytics.AnalyticsTracker
import app.util2.ToastUtil
import kotlin.time.Duration.Companion.milliseconds

/**
 * 供应商
 */
class CompanySearchResultFragment : BaseCacheViewFragment() {
    /**
     * These views are looked up in onViewCreated and stay null until then, so every use goes
     * through a safe call.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var resultView: View? = null
    private var skeletonLayout: LinearLayout? = null

    /**
     * Holds the first entry of the top-rank response. It is written by the parallel job in
     * loadSearchPage and inserted at adInsertIndex on a long enough first page.
     */
    private var topRankItem: SearchResultUIType? = null
    private var adapter: SupplierResultAdapter? = null

    /**
     * Read from the arguments. A non-blank value switches the behavior type, the analytics
     * condition and the screen-view search type from keyword to category.
     */
    private var categoryCode: String? = null
    /**
     * Used as the request category only when categoryCode is null or empty.
     */
    private var categoryCodeFromKeyword: String? = null
    private var rdCapacity: String? = null
    private var comBusinessType: String? = null

    //标记是否已经在请求数据，防止多次触发
    private var isLoading = false
    /**
     * Next page to request. A non-load-more call resets it to 1, it is copied into
     * searchSupplier.pageIndex before each request, and it grows by one for each non-empty page or
     * skipped empty page.
     */
    private var pageNumber = 1
    /**
     * Parameters of the latest request, reused by refresh, retry and load-more.
     */
    private var searchSupplier: SearchSupplier? = null

    private var loadingDialog: FutureLoadingDialog? = null
    /**
     * Makes trackScreenView report the screen at most once per fragment instance.
     */
    private var hasTrackedScreen = false
    //容器
    private var items = mutableListOf<SearchResultUIType>()

    private var keyword: String? = null

    /**
     * Stores the keyword in the arguments as well, so onViewCreated, which rereads them, sees it.
     * When no arguments bundle exists, only the field changes.
     */
    fun setKeyword(keyword: String?) {
        arguments?.putString("keyword", keyword)
        this.keyword = keyword
    }

    /**
     * Receives the response on success and null on failure.
     */
    var onResultCallback: ((SearchCompanies?) -> Unit)? = null

    /**
     * Receives the first and last visible adapter positions on every scroll event.
     */
    var onScrollCallback: ((Int, Int) -> Unit)? = null

    /**
     * Called with the current keyword, or an empty string, when a successful response has no rows
     * and the list is still empty.
     */
    var onTabSelected: ((String, SearchResultTabPosition) -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_search_supplier_result_list_fragment, container, false)
    }

    /**
     * Refresh reloads from page one with the stored parameters. Without stored parameters the
     * spinner is turned off at once and no request is made.
     */
    private fun onRefreshTriggered() {
        FasImageLoadManager.refreshPage(toString())
        if (searchSupplier == null) swipeRefreshLayout?.isRefreshing = false
        searchSupplier?.let {
            swipeRefreshLayout?.isRefreshing = true
            loadSearchPage(it)
        }
    }

    /**
     * Merges one response into items. On success, the first page clears the list and rows come
     * from content, or else from suggestCompanyList. A non-empty batch goes before an existing
     * trailing loading row, or is appended with a new one. An empty batch ends paging by removing
     * the loading row and, unless pageIndex is 2, adding a no-more row. On failure the callback
     * gets null and showLoadError runs.
     */
    private fun handleSearchResult(result: SearchCompanies, searchSupplier: SearchSupplier) {
        hideSkeleton()
        loadingDialog?.dismiss()
        if (result.isSuccess) {
            onResultCallback?.invoke(result)
            //第一页清空数据
            if (searchSupplier.isFirstPage()) {
                items.clear()
                adapter?.notifyDataSetChanged()
            }
            var newItem: MutableList<SearchResultUIType> = mutableListOf()
            var isHasMore = true

            if (!result.content.isNullOrEmpty()) {
                newItem = result.content!!.toMutableList()
            } else if (!result.suggestCompanyList.isNullOrEmpty()) {
                newItem = result.suggestCompanyList!!.toMutableList()
            }

            //首次搜索结果发送真实搜索埋点
            if (searchSupplier.isFirstPage()) {
                val keyword = this@CompanySearchResultFragment.keyword
                // Sends up to the first five ids; a batch of 8 companies yields five comma-joined
                // ids. Rows that are not SearchCompany map to null before joining.
                val productCodes = newItem.take(5).map { (it as? SearchCompany)?.companyId }.joinToString(",")
                AnalyticsTracker.logSearch(keyword, productCodes)
            }

            if (newItem.isEmpty()) {
                if (items.isEmpty()) {
                    // Nothing at all was found, so the host is told instead of showing an empty
                    // list.
                    onTabSelected?.invoke(this.searchSupplier?.keyword ?: "", SearchResultTabPosition.SUPPLIER)
                } else {
                    //移除之前的SearchProductLoading（类型5）
                    val index =
                        items.indexOfFirst { it.itemType == 5 }
                    if (index >= 0) {
                        items.removeAt(index)
                        adapter?.notifyItemRemoved(index)
                    }
                    if (searchSupplier.pageIndex != 2) {
                        val startPos = items.size
                        items.add(SearchResultNoMore())
                        adapter?.notifyItemRangeInserted(startPos, newItem.size + 1)
                    }
                    isHasMore = false
                }
            } else {
                // The top-rank entry goes at index 6 only on a first page with at least 6 rows.
                // With 10 rows it becomes the seventh row; with 5 rows it is left out.
                if (searchSupplier.isFirstPage() && newItem.size >= adInsertIndex && topRankItem != null) {
                    newItem.add(adInsertIndex, topRankItem!!)
                }
                //广告
                if (result.adsProductResultContent.isNotEmpty() && FeatureUtils.isAdEnabled()) {
                    try {
                        for (products in result.adsProductResultContent) {
                            //产品插入的位置
                            val insertIndex =
                                if (products.insertPos.isNullOrBlank()) Integer.MAX_VALUE else products.insertPos!!.toInt()
                            // A blank insertPos maps to Int.MAX_VALUE, which never passes the size
                            // check, so that ad is dropped. Ads with fewer than three adsContent
                            // entries are dropped too. Insertions run in list order and shift
                            // later rows, so two ads at position 3 end with the second one first.
                            if (insertIndex <= newItem.size && products.adsContent.size >= 3) {
                                newItem.add(insertIndex, products)
                            }
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }

                val lastItem = items.lastOrNull()

                // A trailing loading row means earlier pages are shown. New rows go in front of
                // it, so it stays last and load-more keeps working.
                if (lastItem?.itemType == 5) {
                    //插入到loading之前
                    val index = items.size - 1
                    items.addAll(index, newItem)

                    adapter?.notifyItemRangeInserted(index, newItem.size)

                } else {
                    val startPos = items.size
                    //最后一个不是
                    items.addAll(newItem)
                    //增加loading
                    items.add(SearchProductLoading())

                    //通知刷新
                    if (searchSupplier.isFirstPage()) {
                        // The list was cleared above, so a full rebind plus a jump to the top
                        // replaces the previous results.
                        recyclerView?.layoutManager?.scrollToPosition(0)
                        adapter?.notifyDataSetChanged()
                    } else {
                        adapter?.notifyItemRangeInserted(startPos, newItem.size + 1)
                    }
                }

                // Advances only when rows arrived; an empty batch leaves pageNumber unchanged.
                pageNumber++
                isHasMore = false
            }
            // isHasMore stays true only when the response had no rows and the list was empty,
            // which trackScreenView reports as a no-result screen.
            trackScreenView(isHasMore)
            isLoading = false
            swipeRefreshLayout?.isRefreshing = false

            // Hides an error view left by an earlier failed first page.
            if (resultView?.visibility == View.VISIBLE) {
                resultView?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        } else {
            onResultCallback?.invoke(null)
            swipeRefreshLayout?.isRefreshing = false
            isLoading = false
            // Code -1 replaces the server text with the localized no-network message.
            if (result.code == "-1") {
                result.err = BritevikApplication.appContext?.getString(R.string.No_network_connectionX_Please_check_your_network_settings_and_try_againX)
            }
            showLoadError(result, searchSupplier)
        }
    }

    /**
     * Every failure shows a toast. Only a first-page failure replaces the list with the error
     * view, whose retry reruns the stored request with the loading dialog. A later-page failure
     * keeps the list, its loading row and pageNumber, so checkAndLoadMore can ask for the same
     * page again.
     */
    private fun showLoadError(result: SearchCompanies, searchSupplier: SearchSupplier) {
        ToastUtil.showText(context, result.err)
        if (searchSupplier.isFirstPage()) {
            ProductSearchResultFragment.showError(context, resultView, result.err) {
                this.searchSupplier?.let { searchWithLoading(it) }
            }
            resultView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * Stops any fling before jumping to the top.
     */
    fun scrollToPosition() {
        recyclerView?.stopScroll()
        recyclerView?.layoutManager?.scrollToPosition(0)
    }

    /**
     * Needs an attached activity. Each child with id skeleton_view gets its own skeleton,
     * registered under the class name so hideSkeleton can hide them together.
     */
    private fun showSkeleton() {
        val context = activity ?: return
        //加骨架屏
        skeletonLayout?.visibility = View.VISIBLE
        skeletonLayout?.findChildrenById(R.id.skeleton_view)?.forEach {
            val skeletonLayout = it.viewSkeleton(context)
            skeletonLayout.showSkeleton()
            SkeletonHelper.addSkeleton(this::class.java.simpleName, skeletonLayout)
        }
    }

    private fun hideSkeleton() {
        skeletonLayout?.visibility = View.GONE
        SkeletonHelper.hideSkeletons(this::class.java.simpleName)
    }

    /**
     * Load-more request. A successful page with empty content but hasMore set is skipped:
     * pageNumber and pageIndex both advance and a new job asks for the next page, so empty pages 3
     * and 4 lead to a request for page 5. Any other response goes to handleSearchResult.
     */
    private fun launchSearchJob(searchSupplier: SearchSupplier) {
        this@CompanySearchResultFragment.lifecycleScope.launch {

            val dataFlow = SearchRequestCenter.searchSupplier(searchSupplier)
                .flowOn(Dispatchers.IO)

            dataFlow.collect { searchResult ->
                if (searchResult.isSuccess && searchResult.content.isNullOrEmpty() && searchResult.hasMore) {
                    pageNumber++
                    searchSupplier.pageIndex = searchSupplier.pageIndex + 1
                    launchSearchJob(searchSupplier)
                } else {
                    handleSearchResult(searchResult, searchSupplier)
                }
            }
        }
    }

    /**
     * Shows the modal dialog, which handleSearchResult dismisses when the response arrives.
     */
    fun searchWithLoading(searchSupplier: SearchSupplier) {
        loadingDialog?.show()
        loadSearchPage(searchSupplier)
    }

    /**
     * 调用加载更多，检查最后一个是不是loading，触发加载
     */
    private fun checkAndLoadMore() {
        // isLoading is set in loadSearchPage and cleared by handleSearchResult, so calls made
        // while a page is in flight do nothing.
        if (isLoading) {
            return
        }
        val lastItem = items.lastOrNull()
        //最后一个是loading（类型5）时加载下一页
        if (lastItem?.itemType == 5) {
            // Only a trailing loading row allows another page; a no-more row or an empty list
            // stops paging.
            this@CompanySearchResultFragment.searchSupplier?.let {
                loadSearchPage(it, true)
            }
        }
    }

    /**
     * 加载数据
     * @param searchSupplier 请求参数
     * @param loadMore true:加载更多 false:首次加载
     */
    fun loadSearchPage(searchSupplier: SearchSupplier, loadMore: Boolean = false) {
        // A first load records a behavior node with the request serialized as JSON, restarts from
        // page 1 and logs the search condition off the main thread.
        if (!loadMore) {
            val behaviorType =
                if (categoryCode.isNullOrBlank()) BehaviorType.SEARCH_COMPANY_KEYWORD else BehaviorType.SEARCH_COMPANY_CATALOG
            val behaviorData = ExtraParam()
            behaviorData.keyword = searchSupplier.keyword
            behaviorData.filter = JSON.toJSONString(searchSupplier)
            behaviorData.categoryId = categoryCode
            RealTimeReportManager.createBehaviorNode(
                behaviorType = behaviorType,
                data = behaviorData,
                subPageTag = this::class.java.name + hashCode()
            )
            pageNumber = 1

            // viewLifecycleOwner throws when no view exists, so a first load must happen while the
            // view is alive.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                if (!categoryCode.isNullOrBlank()) {
                    AnalyticsManager.recordSearchCondition("B", "B", categoryCode)
                } else {
                    AnalyticsManager.recordSearchCondition("C", "A", this@CompanySearchResultFragment.keyword)
                }
            }
        }
        // Written on every call, so for load-more this is the page after the last non-empty one.
        searchSupplier.pageIndex = pageNumber
        this.searchSupplier = searchSupplier
        isLoading = true

        if (!loadMore) {
            // A first load starts the top-rank and search requests together, so the top-rank item
            // can be ready before the first page is merged.
            this.lifecycleScope.launch {
                //置顶排名数据
                val topDataFlow = SearchRequestCenter.getSearchResultTopRank(false, keyword, categoryCode)
                    .flowOn(Dispatchers.IO)

                //真正请求流程
                val dataFlow = SearchRequestCenter.searchSupplier(searchSupplier)
                    .flowOn(Dispatchers.IO)

                val startTime = System.currentTimeMillis()

                // A child job, so top-rank collection overlaps the search request instead of
                // running before it.
                val job = launch {
                    topDataFlow.collect { topRank ->
                        if (topRank.isSuccess && !topRank.content.isNullOrEmpty()) {
                            topRankItem = topRank.content?.get(0)
                        }
                    }
                }

                dataFlow.collect { searchCompanies ->
                    //页面超过10s，除正常数据外，其它的都不要了
                    withTimeoutOrNull((10000 - (System.currentTimeMillis() - startTime)).milliseconds) {
                        if (!job.isCompleted) {
                            job.join()
                        }
                    }
                    handleSearchResult(searchCompanies, searchSupplier)
                }
            }
        } else {
            //加载更多
            launchSearchJob(searchSupplier)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the load start for launch analytics; trackScreenView later marks the screen as
        // loaded.
        AppLaunchAnalytics.recordEvent(this::class.java.name, "loaded_start_time", System.currentTimeMillis().toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that may still be showing for a pending retry and releases it.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = getContentView()?.findViewById(R.id.swipe_refresh)
        recyclerView = getContentView()?.findViewById(R.id.rv_supplier_list)
        resultView = getContentView()?.findViewById(R.id.result_view)
        skeletonLayout = getContentView()?.findViewById(R.id.search_supplier_result_skeleton)

        // Arguments are read here, so a keyword set earlier through setKeyword is included.
        keyword = arguments?.getString("keyword")
        categoryCode = arguments?.getString("categoryCode")
        categoryCodeFromKeyword =  arguments?.getString("categoryCodeFromKeyword")
        rdCapacity = arguments?.getString("rdCapacity")
        comBusinessType = arguments?.getString("comBusinessType")

        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter gets checkAndLoadMore to trigger paging and a lambda that reads the current
        // pageNumber.
        adapter = SupplierResultAdapter(arguments, keyword ?: "", categoryCode ?: "", items, ::checkAndLoadMore) { pageNumber }
        recyclerView?.adapter = adapter
        loadingDialog = context?.let { FutureLoadingDialog.Builder(it).setMessage(getString(R.string.loading)).build() }
        //如果没有分类，使用keyword对应的分类
        val sellCatCode = (categoryCode ?: "").let {
            if (it.isEmpty()) categoryCodeFromKeyword else it
        }
        // The skeleton stays visible until the first response reaches handleSearchResult.
        showSkeleton()

        val searchSupplier = SearchSupplier(category = sellCatCode,
            pageIndex = pageNumber,
            keyword = keyword, comBusinessType = comBusinessType ?: "", rdCapacity = rdCapacity ?: "")
        loadSearchPage(searchSupplier, false)

        swipeRefreshLayout?.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        swipeRefreshLayout?.setOnRefreshListener { onRefreshTriggered() }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Forwards the visible range only for a LinearLayoutManager, which is the manager
                // set above.
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    onScrollCallback?.invoke(
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                    )
                }
            }
        })
    }

    /**
     * Reports the screen view once. It uses the no-result subtype when isNoResult is true, the
     * category or the keyword as search type and material, and the A/B code and version, which are
     * empty when no config exists. It then marks the screen loaded on the activity when that
     * activity is a SearchResultActivity.
     */
    private fun trackScreenView(isNoResult: Boolean) {
        if (hasTrackedScreen) {
            return
        }
        hasTrackedScreen = true
        val abTestConfig = ABTestConfigHelper.findConfigByPageType(ABTestPageType.SEARCH_RESULT_TAB_DISCOVER)
        val abTestCode = abTestConfig?.abtestCode ?: ""
        val abTestVersion = abTestConfig?.readableVersion ?: ""
        val pageBody = FASDataManager.buildPageContentJson(
            FasEventParams(
                pgType = "103",
                pgSubtype = if (isNoResult) "10307" else "10302",
                pgSearchType = if (categoryCode.isNullOrBlank()) "search" else "categories",
                pgSearchMaterial = if (categoryCode.isNullOrBlank()) keyword else categoryCode,
                pgAbt = abTestCode,
                pgAbp = abTestVersion,
            )
        )
        FasTrackViewScreenHelper.trackViewScreen(this, pageBody)
        AppLaunchAnalytics.markScreenLoaded(activity as? SearchResultActivity, this::class.java.name)
    }

    companion object {
        /**
         * Position at which the top-rank item is inserted into the first page.
         */
        private const val adInsertIndex = 6
    }
}
