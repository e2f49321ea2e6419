/*
 * Shows a company's products in a RecyclerView that switches between a two-column grid and a
 * one-column list, fed by a presenter that fetches pages and calls back into the View2 methods
 * here. onCreate reads the arguments, then builds, attaches and initialises the presenter;
 * onViewCreated binds the views, installs the layout manager, a divider and an empty adapter, then
 * starts the first refresh. Load-more is turned off after every page and only turned on again by
 * the scroll listener once the list reaches its bottom, so the next page is requested from there.
 * Refinement goes out to ProductRefineActivity with request code 4 and returns through
 * onActivityResult into the presenter.
 */
package com.britevik.buyers.activity.company.advance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.launch.analytics.AppLaunchAnalytics
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.filter.ProductRefineActivity
import com.britevik.components.analytics.SearchAdsTracker as AdsAnalytics
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.SkeletonHelper as SkeletonManager
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.findChildrenById
import com.britevik.components.utils.viewSkeleton
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseFragment
import callback.ScrollTopListener
import callback.TabFragmentCallback
import router.Router

class CompanyProductListFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    CompanyProductListContract.View2, TabFragmentCallback {

    /**
     * These views are looked up again each time the view is created, in onViewCreated. They must
     * not be read before onViewCreated has run, because they are not yet assigned.
     */
    private lateinit var listSkeletonContainer: LinearLayout
    private lateinit var gridSkeletonContainer: LinearLayout
    /**
     * Replaced by every setupAdapter call; null until onViewCreated builds the first one.
     */
    private var adapter: CompanyProductListAdapter? = null
    private lateinit var emptyPageView: BuyerPageEmptyView
    /**
     * Read from the arguments in onCreate and passed to presenter.init; companyId is also attached
     * to the page-view event.
     */
    private var companyId: String? = null
    private var memberType: String? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var swipeLayout: SwipeRefreshLayout
    private var listener: ScrollTopListener? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Null means the next showResultNumber inflates a fresh header and adds it to the current
     * adapter.
     */
    private var resultNumberView: TextView? = null
    /**
     * Last count shown, passed to the search exposure event when a product is clicked.
     */
    private var resultNumber: Int = 0
    /**
     * Starts true, so the first adapter and skeleton use the grid; setGridMode changes it.
     */
    private var gridMode: Boolean = true
    /**
     * Kept only for the click tracking event; the presenter and adapter get their own copy in
     * setKeyword.
     */
    private var keyword: String? = ""
    private var presenter: CompanyProductListContract.Presenter? = null
    /**
     * From the "isSearch" argument; swipe-to-refresh is wired only when this is true.
     */
    private var searchMode: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed refine screen leaves the presenter's state unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Matches the request code used by startActivityForResult in openRefine.
            4 -> {
                handleRefineResult(data)
            }
        }
    }

    override fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    private fun handleRefineResult(data: Intent?) {
        // The presenter reads the refine choices back from the returned intent, which may be null.
        presenter?.restoreState(data)
    }

    private fun onEmptyButtonClicked() {
        refreshData()
    }

    override fun canScrollUp(): Boolean {
        // Direction -1 asks whether the list can still move up; false while there is no
        // RecyclerView.
        return (recyclerView?.canScrollVertically(-1) ?: false)
    }

    override fun showSkeleton() {
        if (gridMode) {
            showGridSkeleton()
        } else {
            showListSkeleton()
        }
    }

    /**
     * Returns the host activity, so it is null whenever the fragment is not attached.
     */
    override val context2: Context? get() {
        return activity
    }

    private fun hideGridSkeleton() {
        gridSkeletonContainer.visibility = View.GONE
        // Both skeleton show methods register under this same class-name key, so the key does not
        // separate list skeletons from grid ones.
        SkeletonManager.hideSkeletons(this::class.java.simpleName)
    }

    override fun setPageCallback(listener: ScrollTopListener?) {
        this.listener = listener
    }

    override fun isDetachedOrNoActivity(): Boolean {
        return activity == null || isDetached
    }

    override fun hideAllSkeletons() {
        hideListSkeleton()
        hideGridSkeleton()
    }

    private fun hideListSkeleton() {
        listSkeletonContainer.visibility = View.GONE
        SkeletonManager.hideSkeletons(this::class.java.simpleName)
    }

    /**
     * Also stops the refresh spinner, since the final page can arrive from either a refresh or a
     * load-more.
     */
    override fun onAllDataLoaded() {
        swipeLayout.isRefreshing = false
        adapter?.loadMoreEnd(true)
    }

    override fun showEmptyResult() {
        swipeLayout.isRefreshing = false
        recyclerView?.visibility = View.GONE
        emptyPageView.visibility = View.VISIBLE
        // The empty view's button calls onEmptyButtonClicked, which starts a new refresh.
        emptyPageView.showStatus(BuyerPageEmptyView.EmptyStatus.CompanySearchNoResult)
    }

    override fun showProducts(content: ArrayList<SearchProduct>, isAllDataFetched: Boolean, isLoadMore: Boolean) {
        // Tracks a view screen for every delivered page with empty params, unlike trackPageView,
        // which sets the company id.
        FasTrackViewScreenHelper.trackViewScreen(
            this,
            FASDataManager.buildPageContentJson(FasEventParams())
        )
        swipeLayout.isRefreshing = false
        recyclerView?.visibility = View.VISIBLE
        emptyPageView.visibility = View.GONE
        // A load-more page is appended; any other page replaces the list.
        if (isLoadMore) {
            adapter?.addData(content)
        } else {
            adapter?.setNewData(content)
            // An empty replacement list forces the layout manager to lay out again after the rows
            // are removed.
            if (content.isEmpty()) {
                recyclerView?.layoutManager?.requestLayout()
            }
        }
        if (isAllDataFetched) {
            onAllDataLoaded()
        } else {
            adapter?.loadMoreComplete()
        }
        // Load-more is switched off after every page; the scroll listener switches it on once the
        // user reaches the bottom, so another page is requested only from there.
        adapter?.setEnableLoadMore(false)
    }

    override fun showNetworkError(failedMsg: String?) {
        // Without a context the fragment is not attached, and the error is dropped.
        if (context != null) {
            swipeLayout.isRefreshing = false
            recyclerView?.visibility = View.GONE
            emptyPageView.visibility = View.VISIBLE
            emptyPageView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
            emptyPageView.setErrorTip(failedMsg)
        }
    }

    /**
     * Redraws every row from the adapter's current data without fetching anything.
     */
    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun showResultNumber(resultNum: Long) {
        // No context means nothing can be inflated, so the count is neither shown nor stored.
        if (context == null) return
        // The header is inflated and added once per adapter. resultNumber, the adapter's count
        // and the text are updated on every call.
        if (resultNumberView == null) {
            resultNumberView = LayoutInflater.from(context).inflate(
                R.layout.result_number_header,
                null
            ) as? TextView
            adapter?.addHeaderView(resultNumberView)
        }
        // The Long count is converted to Int for both the adapter and the stored field.
        adapter?.setResultNum(resultNum.toInt())
        resultNumber = resultNum.toInt()
        // Only counts above 1 use the plural string: 0 and 1 use the singular, 25 uses the plural,
        // and each gets the count with separators.
        if (resultNum > 1L) {
            resultNumberView?.text =
                getString(R.string.All_X1Xs_Products, CommonUtil2.formatLongWithSeparators(resultNum))
        } else {
            resultNumberView?.text =
                getString(R.string.All_X1Xs_Product, CommonUtil2.formatLongWithSeparators(resultNum))
        }
    }

    private fun clearResultHeader() {
        // Only drops the reference, so the next showResultNumber adds a new header to the new
        // adapter built by setGridMode.
        resultNumberView = null
    }

    private fun showListSkeleton() {
        // Nothing is shown without an activity, because viewSkeleton is given the activity.
        activity?.let {
            listSkeletonContainer.visibility = View.VISIBLE
            // Each child with id skeleton_view gets its own skeleton, registered so
            // hideAllSkeletons can remove it later.
            for (view in listSkeletonContainer.findChildrenById(R.id.skeleton_view)) {
                val skeleton = view.viewSkeleton(it)
                skeleton.showSkeleton()
                SkeletonManager.addSkeleton(this::class.java.simpleName, skeleton)
            }
        }
    }

    private fun showGridSkeleton() {
        activity?.let {
            gridSkeletonContainer.visibility = View.VISIBLE
            for (view in gridSkeletonContainer.findChildrenById(R.id.skeleton_view)) {
                val skeleton = view.viewSkeleton(it)
                skeleton.showSkeleton()
                SkeletonManager.addSkeleton(this::class.java.simpleName, skeleton)
            }
        }
    }

    /**
     * Rebuilds the adapter in the new mode with the same data, re-adds the count header, swaps the
     * divider, sets the span count and returns to the earlier position. For example, switching to
     * list with item 6 first fully visible sets span 1 and scrolls to item 6.
     */
    fun setGridMode(mode: Boolean) {
        gridMode = mode
        // Read before the adapter is replaced, so it reflects what the user was seeing.
        val firstVisibleItemPosition =
            (recyclerView?.layoutManager as? GridLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
        // The new adapter starts from the old adapter's data, or from an empty list if there was
        // no adapter.
        setupAdapter(mode, if (adapter == null) arrayListOf() else adapter?.data)
        clearResultHeader()
        // Uses the presenter's count, or 0 without a presenter.
        showResultNumber(presenter?.getResultNumber() ?: 0)
        // Index 0 is the divider added in onViewCreated or by the previous switch, so it is
        // replaced rather than stacked.
        recyclerView?.removeItemDecorationAt(0)
        if (mode) {
            (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount = 2
        } else {
            (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount = 1
        }
        recyclerView?.addItemDecoration(createItemDecoration())
        recyclerView?.scrollToPosition(firstVisibleItemPosition)
    }

    private fun createItemDecoration(): DividerItemDecoration {
        return object : DividerItemDecoration(context) {

            /**
             * Transparent, so the divider only adds spacing around each item.
             */
            private val color: Int = ContextCompat.getColor(requireContext(), R.color.transparent)

            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                // Every position gets the same spec: 8 on the left and right, 5 on the top and
                // bottom.
                return DividerSpecBuilder()
                    .left(true, color, 8.0f, 0.0f, 0.0f)
                    .top(true, color, 5.0f, 0.0f, 0.0f)
                    .bottom(true, color, 5.0f, 0.0f, 0.0f)
                    .right(true, color, 8.0f, 0.0f, 0.0f)
                    .build()
            }
        }
    }

    private fun setupAdapter(isGridMode: Boolean, data: List<SearchProduct>?) {
        // A null list leaves the current adapter in place.
        if (data != null) {
            adapter = CompanyProductListAdapter(this, data, isGridMode)
            // This fragment is the load-more listener, so the adapter calls onLoadMoreRequested.
            adapter?.setOnLoadMoreListener(this, recyclerView)
            adapter?.setLoadMoreView(CompanyProductLoadMoreView())
            // Starts disabled; only the scroll listener enables it.
            adapter?.setEnableLoadMore(false)
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, itemView: View?, position: Int) {
                    onItemClicked(baseAdapter, itemView, position)
                }
            })
            recyclerView?.adapter = adapter
        }
    }

    private fun onItemClicked(baseAdapter: BaseQuickAdapter<*, *>, itemView: View?, position: Int) {
        // Positions with no item are ignored, so the click is neither tracked nor opened.
        adapter?.getItem(position)?.let { product ->

            val sensorsData = SensorsAiAdsData()
            sensorsData.pageName = "supplier_showroom_fee"
            sensorsData.moduleName = "m_product"
            // The rank is the zero-based adapter position.
            sensorsData.setRankNum(position)
            sensorsData.adsId = product.adsId
            sensorsData.adsType = product.adsType
            sensorsData.comId = product.comId
            sensorsData.podId = product.productId
            sensorsData.setEventParams(
                FASDataManager.buildElementBaseParams(
                    "30",
                    "149",
                    product.adsId,
                    product.productId,
                    product.comId,
                    "",
                    ""
                )
            )
            // The ads click event is sent before the detail screen opens; the remaining events
            // follow the navigation call.
            AdsAnalytics.trackSearchResultClickWithFragment(this, sensorsData)

            openProductDetail(product)

            //FAS埋点,id,产品卡片
            FASDataManager.trackContentClickFull(
                "产品",
                "展示厅公司详情页",
                product.productId,
                product.comId,
                "",
                "",
                "",
                "",
                "Products",
                position
            )

            // The page number assumes 20 items per page: positions 0–19 give page 1, and position
            // 45 gives page 3.
            FASDataManager.trackSearchResultExposure(
                "4",
                "products",
                keyword,
                "",
                "",
                "",
                resultNumber,
                "",
                product.productId,
                product.comId,
                position / 20 + 1, 20, position
            )
            // 埋点-产品卡片点击
            AnalyticsManager.trackItemClick("C", product.productId)
        }
    }

    private fun openProductDetail(item: SearchProduct) {
        // Opens the detail route by name, with the product id as its only extra.
        Router.getInstance().buildRouteMeta("ProductDetailActivity")
            .withExtra("productId", item.productId)
            .navigate(context)
    }

    override fun onLoadMoreRequested() {
        loadMore()
    }

    private fun loadMore() {
        presenter?.loadNextPage()
    }

    /**
     * Does not reload; a caller must call refreshData for the new keyword to take effect.
     */
    fun setKeyword(keyword: String?) {
        presenter?.setKeyword(keyword)
        adapter?.setKeyword(keyword)
        this.keyword = keyword
    }

    fun openRefine() {
        // If groups are not loaded yet, this call only requests them, and a later call opens the
        // screen.
        if (presenter?.isGroupsLoaded() == true) {
            val intent = Intent(activity, ProductRefineActivity::class.java)
            // The presenter writes its current state into the intent; the result intent is read
            // back by restoreState.
            presenter?.saveState(intent)
            val options = ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.slide_right_in,
                R.anim.slide_left_out
            )
            // Request code 4 is matched in onActivityResult.
            startActivityForResult(intent, 4, options.toBundle())
        } else {
            presenter?.loadGroups()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the time this fragment starts loading, keyed by the class name.
        AppLaunchAnalytics.recordEvent(
            CompanyProductListFragment::class.java.name,
            "loaded_start_time",
            System.currentTimeMillis().toString()
        )
        memberType = arguments?.getString("memberType")
        companyId = arguments?.getString("companyId")
        // A missing argument counts as false.
        searchMode = arguments?.getBoolean("isSearch") == true
        // Attached here and detached in onDestroy; init and loadGroups run only after the view is
        // attached.
        presenter = CompanyProductListPresenter().also {
            it.attachView(this)
        }
        presenter?.init(companyId, memberType, searchMode)
        // Requested up front so that openRefine can usually open the refine screen at once.
        presenter?.loadGroups()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company_products, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view so the page view is tracked after onResume returns rather than during
        // it.
        swipeLayout.post {
            //曝光
            trackPageView()
        }
    }

    private fun trackPageView() {
        val params = FasEventParams()
        params.pgCompanyId = companyId
        FasTrackViewScreenHelper.trackViewScreen(
            this, FASDataManager.buildPageContentJson(params)
        )
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listSkeletonContainer = view.findViewById(R.id.company_product_list_skeleton_container)
        gridSkeletonContainer = view.findViewById(R.id.company_product_grid_skeleton_container)
        emptyPageView = view.findViewById(R.id.empty_page_view)
        swipeLayout = view.findViewById(R.id.company_product_root)
        // Outside search mode the swipe gesture is off; a refresh then comes only from the empty
        // view's button or refreshData.
        if (!searchMode) {
            swipeLayout.isEnabled = false
        } else {
            swipeLayout.setOnRefreshListener {
                onRefreshRequested()
            }
        }
        emptyPageView.setButtonOnClickListener { onEmptyButtonClicked() }
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Forwards every scroll to the listener that CompanyDetailActivity returns, when
                // there is one.
                CompanyDetailActivity.getScrollListener()?.onScrolled(recyclerView, dx, dy)
                // The scroll-to-top control is shown whenever the list can still move up.
                listener?.setScrollTopVisible(canScrollUp())
                // Enable load-more only once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    adapter?.setEnableLoadMore(true)
                }
            }
        })
        // Two spans match the grid mode that gridMode starts with.
        gridLayoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.addItemDecoration(createItemDecoration())
        // Starts empty; the first page comes from the refresh started next.
        setupAdapter(gridMode, arrayListOf())
        refreshData()
    }

    fun refreshData() {
        // Disabled first so a pending load-more cannot run while the list reloads.
        adapter?.setEnableLoadMore(false)
        presenter?.refresh()
    }

    /**
     * The swipe gesture uses the same path as the empty view's button.
     */
    private fun onRefreshRequested() {
        refreshData()
    }
}
