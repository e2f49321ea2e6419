/*
 * Shows product search results in a RecyclerView that can switch between a linear list and a
 * staggered grid. When the view is created, it copies the search parameters from the fragment
 * arguments into the presenter, builds the layout and adapter, shows skeleton placeholders and
 * asks the presenter for the first page. The presenter then calls back through the contract
 * methods to hide skeletons, report errors and send tracking. The presenter owns the shared state
 * that the adapters, pull-to-refresh, retry and reload all read: resultList, currentPage,
 * selectedProduct and hasMoreData.
 */
package com.britevik.buyers.search.textsearch.result.product

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.buyers.search.textsearch.result.SearchResultActivity
import com.britevik.buyers.search.textsearch.result.product.adapter.BaseResultAdapter
import com.britevik.buyers.search.textsearch.result.product.adapter.ProductResultListAdapter
import com.britevik.buyers.search.textsearch.result.product.adapter.ProductResultStaggeredGridAdapter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.analytics.image.FasImageLoadManager
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.SkeletonHelper
import com.britevik.components.module.ABTestPageType
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.utils.findChildrenById
import com.britevik.components.utils.viewSkeleton
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import app.launch.analytics.AppLaunchAnalytics
import app.util2.ToastUtil

/**
 * Serves as the view half of ProductResultContract, so the presenter reaches the views, adapter,
 * callbacks and loading dialog through the overridden properties.
 */
class ProductSearchResultFragment : BaseCacheViewFragment(), ProductResultContract.ProductResultView {

    override var swipeRefreshLayout: SwipeRefreshLayout? = null
    override var recyclerView: RecyclerView? = null
    private var resultView: View? = null
    private var skeletonView: LinearLayout? = null
    override var adapter: BaseResultAdapter? = null
    override var productsCallback: ((SearchProducts?) -> Unit)? = null
    private var keywordCallback: ((String, SearchResultTabPosition) -> Unit)? = null
    override var loadingDialog: FutureLoadingDialog? = null
    private var pageCallback: ((Int, Int) -> Unit)? = null
    /**
     * Starts as this fragment's own lifecycle scope, and attachScope or the lifecycleScope setter
     * can replace it with another scope.
     */
    private var coroutineScope: LifecycleCoroutineScope = ownerLifecycleScope

    /**
     * Gets this fragment as its view when the fragment is constructed, so the presenter exists
     * before any lifecycle callback runs.
     */
    private var presenter: ProductSearchResultPresenter = ProductSearchResultPresenter(this)
    private var itemAnimator: ProductResultItemAnimator = ProductResultItemAnimator()
    /**
     * Makes reportSearchEvent fire at most once per fragment instance, however many times onResume
     * runs.
     */
    private var firstLoad = true

    /**
     * If arguments is null only the presenter gets the keyword, and onViewCreated later overwrites
     * presenter.searchKeyword with arguments?.getString("keyword"), which would then be null.
     */
    fun setKeyword(keyword: String?) {
        arguments?.putString("keyword", keyword)
        presenter.searchKeyword = keyword
    }

    override var tabClickListener: ((String, SearchResultTabPosition) -> Unit)?
        get() = keywordCallback
        set(value) { keywordCallback = value }

    override var emptyView: View?
        get() = resultView
        set(value) { resultView = value }

    override var lifecycleScope: LifecycleCoroutineScope
        get() = coroutineScope
        set(value) { coroutineScope = value }

    fun attachScope(scope: LifecycleCoroutineScope) {
        coroutineScope = scope
    }

    fun setPageCallback(pageCallback: ((Int, Int) -> Unit)?) {
        this.pageCallback = pageCallback
    }

    fun getPageCallback(): ((Int, Int) -> Unit)? = pageCallback

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_search_product_result_list_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLaunchAnalytics.recordEvent(
            ProductSearchResultFragment::class.java.name,
            "loaded_start_time",
            System.currentTimeMillis().toString()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog and drops its reference when the fragment is destroyed.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Runs any retry the presenter queued and then clears it, so a pending action runs once
        // and not again on every later resume.
        presenter.retryAction?.invoke()
        presenter.retryAction = null
        // Recomputed on every resume because the active tab may have changed; it is false when the
        // host is not a SearchResultActivity.
        presenter.reportEnabled = (activity as? SearchResultActivity)?.isProductTab() ?: false
        // The search event is reported only when the host's productOrSupplier equals "1", and only
        // on the first resume that meets that condition.
        if ((activity as? SearchResultActivity)?.productOrSupplier == "1" && firstLoad) {
            firstLoad = false
            presenter.reportSearchEvent()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.reportEnabled = (activity as? SearchResultActivity)?.isProductTab() ?: false
        swipeRefreshLayout = getContentView()?.findViewById(R.id.swipe_refresh)
        recyclerView = getContentView()?.findViewById(R.id.rv_product_list)
        emptyView = getContentView()?.findViewById(R.id.result_view)
        skeletonView = getContentView()?.findViewById(R.id.search_product_result_skeleton)

        // Each presenter field is copied from the argument key shown on its line, and a missing
        // key gives null.
        presenter.searchKeyword = arguments?.getString("keyword")
        presenter.extraParam = arguments?.getString("categoryCode")
        presenter.pageSource = arguments?.getString("categoryCodeFromKeyword")
        presenter.channel = arguments?.getString("rdCapacity")
        presenter.trackId = arguments?.getString("comBusinessType")

        // Must run after recyclerView is looked up above, otherwise the layout manager and adapter
        // would be set on nothing.
        setModel()
        loadingDialog = context?.let {
                FutureLoadingDialog.Builder(it).setMessage(getString(R.string.loading)).build()
            }

        // An empty category code falls back to the one derived from the keyword
        val categoryCode = presenter.extraParam?.let {
            if (it.isEmpty()) presenter.pageSource else it
        }
        // Skeletons go up before the request; showLoading takes them down again when the presenter
        // reports progress.
        showSkeleton()
        // The first request uses the presenter's current page, and a null channel or trackId is
        // sent as an empty string.
        presenter.loadRankingData(
            SearchProduct(
                category = categoryCode,
                pageIndex = presenter.currentPage,
                keyword = presenter.searchKeyword,
                rdCapacity = presenter.channel.orEmpty(),
                comBusinessType = presenter.trackId.orEmpty()
            )
        )

        swipeRefreshLayout?.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        swipeRefreshLayout?.setOnRefreshListener {
            onRefreshTriggered()
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // In grid mode any scroll turns item animations off, and a product click turns
                // them back on through setItemAnimationEnabled.
                if (recyclerView.layoutManager is ResultStaggeredGridLayoutManager) {
                    itemAnimator.setAnimationEnabled(false)
                }

                // Gives (-1, -1) when the layout manager is neither linear nor
                // ResultStaggeredGridLayoutManager, and that pair is still passed to pageCallback.
                val visibleRange = recyclerView.getVisibleItemRange()
                val firstVisible = visibleRange.first
                val lastVisible = visibleRange.second

                pageCallback?.invoke(firstVisible, lastVisible)
            }
        })

        recyclerView?.itemAnimator = itemAnimator
    }

    /**
     * Reads the first visible position before setModel replaces the layout manager and adapter,
     * then scrolls back to it. In the grid this is the first visible item of span 0, and a
     * position of 0 skips the scroll.
     */
    fun switchLayoutMode(listMode: Boolean = true) {
        val layoutManager = recyclerView?.layoutManager
        val scrollPos: Int = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findFirstVisibleItemPositions(null)[0]
            else -> 0
        }

        setModel(listMode)

        if (scrollPos != 0) {
            recyclerView?.scrollToPosition(scrollPos)
        }
    }

    /**
     * Stops scrolling and detaches the adapter before swapping layout managers, so the old adapter
     * is never bound to the new manager.
     */
    private fun setModel(listMode: Boolean = true) {
        recyclerView?.stopScroll()
        recyclerView?.adapter = null

        val isList = listMode
        recyclerView?.layoutManager = when (isList) {
            true -> ListLayoutManager(context)
            else -> ResultStaggeredGridLayoutManager()
        }
        // Both adapters take the same inputs: the arguments, keyword, category, the presenter's
        // result list, a tab callback, a click handler that re-enables animation before
        // forwarding, and a lambda that reads the current page each time it is called.
        adapter = 
            when (isList) {
                true -> ProductResultListAdapter(
                    arguments,
                    presenter.searchKeyword.orEmpty(),
                    presenter.extraParam.orEmpty(),
                    presenter.resultList,
                    ListTabCallback(this),
                    { productId ->
                        setItemAnimationEnabled()
                        presenter.onProductClick(productId)
                    },
                    { presenter.currentPage }
                )
                else -> ProductResultStaggeredGridAdapter(
                    arguments,
                    presenter.searchKeyword.orEmpty(),
                    presenter.extraParam.orEmpty(),
                    presenter.resultList,
                    StaggeredTabCallback(this),
                    { productId ->
                        setItemAnimationEnabled()
                        presenter.onProductClick(productId)
                    },
                    { presenter.currentPage }
                )
            }
        
        recyclerView?.apply {
            // Only the staggered grid gets horizontal padding
            val padding = if (!isList) DensityUtil.dp2px(10f) else 0
            val paddingHorizontal = if (!isList) DensityUtil.dp2px(10f) else 0
            setPadding(padding, 0, paddingHorizontal, 0)
            adapter = this@ProductSearchResultFragment.adapter
        }

        // Forces a full rebind so the new adapter draws the presenter's existing results in the
        // new layout.
        adapter?.notifyDataSetChanged()
    }

    private fun onRefreshTriggered() {
        // Image-load tracking for this page is reset using the fragment's toString as the key.
        FasImageLoadManager.refreshPage(toString())
        // Without a selected product the pull does nothing and the spinner is turned off.
        if (presenter.selectedProduct == null) swipeRefreshLayout?.isRefreshing = false
        presenter.selectedProduct?.let {
            // Sets the spinner explicitly because retries and reloads also go through
            // loadRankingData for the same selected product.
            swipeRefreshLayout?.isRefreshing = true
            presenter.loadRankingData(it)
        }
    }

    private fun setItemAnimationEnabled() {
        itemAnimator.setAnimationEnabled(true)
    }

    /**
     * Despite the name, this hides the skeleton container and every skeleton that showSkeleton
     * registered under this class's simple name.
     */
    override fun showLoading() {
        skeletonView?.visibility = View.GONE
        SkeletonHelper.hideSkeletons(
            ProductSearchResultFragment::class.java.simpleName
        )
    }

    /**
     * Every error shows a toast. Only a first-page error replaces the list with the error view,
     * whose refresh button retries the selected product through retrySearch.
     */
    override fun onLoadError(err: String?, firstPage: Boolean) {
        ToastUtil.showText(context, err)
        if (firstPage) {
            showError(context, emptyView, err) {
                presenter.selectedProduct?.let { retrySearch(it) }
            }
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    private fun showSkeleton() {
        // Does nothing when the fragment is detached. Each child with the skeleton id gets a
        // skeleton registered under the class simple name, so showLoading can hide them all
        // together.
        activity?.let { act ->
            skeletonView?.visibility = View.VISIBLE
            skeletonView?.findChildrenById(R.id.skeleton_view)?.forEach {
                it.viewSkeleton(act).apply {
                    showSkeleton()
                    SkeletonHelper.addSkeleton(ProductSearchResultFragment::class.java.simpleName, this)
                }
            }
        }
    }

    fun retrySearch(searchProduct: SearchProduct) {
        // Shows the blocking loading dialog, unlike the first load, which uses skeletons, and a
        // pull refresh, which uses the spinner.
        loadingDialog?.show()
        presenter.loadRankingData(searchProduct)
    }

    fun scrollToTop() {
        recyclerView?.stopScroll()
        recyclerView?.layoutManager?.scrollToPosition(0)
    }

    fun reloadFromFragment() {
        reloadIfNeeded()
    }

    /**
     * Reloads only when the presenter reports no more data and the last result item has itemType
     * 5, resending the selected product with true as the second argument.
     */
    private fun reloadIfNeeded() {
        if (!presenter.hasMoreData && presenter.resultList
                .lastOrNull()?.itemType == 5
        ) {
            presenter.selectedProduct?.let {
                presenter.loadRankingData(it, true)
            }
        }
    }

    /**
     * With a linear manager, returns the first and last visible positions. With
     * ResultStaggeredGridLayoutManager, returns the first entry of the per-span first-visible
     * array and the last entry of the per-span last-visible array. An empty array gives -1.
     */
    fun RecyclerView.getVisibleItemRange(): Pair<Int, Int> {
        return when (val layoutManager = this.layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
            }

            is ResultStaggeredGridLayoutManager -> {
                val firstVisibleArray = layoutManager.findFirstVisibleItemPositions(null)
                val lastVisibleArray = layoutManager.findLastVisibleItemPositions(null)
                val first = firstVisibleArray.firstOrNull() ?: -1
                val last = lastVisibleArray.lastOrNull() ?: -1
                first to last
            }

            else -> -1 to -1
        }
    }

    override fun trackSearchResult(trackNoResult: Boolean, recallType: String?, isAreIllegal: Boolean?) {
        val config = ABTestConfigHelper.findConfigByPageType(
            ABTestPageType.SEARCH_RESULT_TAB_DISCOVER
        )
        val abtestCode = config?.abtestCode ?: ""
        val abtestPathNum = config?.readableVersion ?: ""
        // No-result takes priority over recall type. For example, trackNoResult false with
        // recallType "ai_vec" gives subtype "10308" and kstType "ai_search".
        val subEventType = when {
            trackNoResult -> "10307"
            !TextUtils.isEmpty(recallType) -> "10308"
            else -> "10301"
        }
        // With trackNoResult true, isAreIllegal false and recallType "x", the first branch fails
        // and kstType becomes "x", while subtype is still "10307".
        val kstType = when {
            trackNoResult && isAreIllegal == true -> "sen_wrd"
            !TextUtils.isEmpty(recallType) -> {
                if ("ai_vec" == recallType) {
                    "ai_search"
                } else {
                    recallType ?: ""
                }
            }

            else -> ""
        }
        // A null or blank category makes this a keyword search that tracks the keyword; otherwise
        // the view is tracked as categories, with the category code as the material.
        val referView = if (presenter.extraParam.isNullOrBlank()) {
            "search"
        } else {
            "categories"
        }
        val keyword =
            if (presenter.extraParam.isNullOrBlank()) presenter.searchKeyword else presenter.extraParam
        FasTrackViewScreenHelper.trackViewScreen(
            this,
            FASDataManager.buildPageContentJson(
                pageContent = FasEventParams(
                    pgSearchType = referView,
                    pgSearchMaterial = keyword,
                    pgType = "103",
                    pgSubtype = subEventType,
                    pgAbt = abtestCode,
                    pgAbp = abtestPathNum,
                    pgKstType = kstType,
                )
            )
        )
        // Uses the same class-name key as the start time recorded in onCreate, and a host that is
        // not a SearchResultActivity is passed as null.
        AppLaunchAnalytics.markScreenLoaded(
            activity as? SearchResultActivity,
            ProductSearchResultFragment::class.java.name
        )
    }


    companion object {

        const val GRID_PAGE_SIZE = 16
        const val LIST_PAGE_SIZE: Int = 10
        const val PREFETCH_PAGE_SIZE = 16
        const val PADDING_DP = 12
        const val SKELETON_COUNT = 28


        /**
         * Does nothing without a context. Otherwise it sets the error text and wires the refresh
         * view to the given callback, and a null resultView leaves both steps skipped.
         */
        fun showError(context: Context?, resultView: View?, error: String?, refresh: () -> Unit) {
            context?.run {
                resultView?.findViewById<TextView>(R.id.tv_result_tip)?.setText(error)
                resultView?.findViewById<TextView>(R.id.tv_refresh)
                    ?.setOnClickListener {
                        refresh()
                    }
            }
        }
    }
}
