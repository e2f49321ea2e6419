/*
 * Shows one information group's list with pull-to-refresh, paging on scroll, and full-screen
 * loading, empty and error states. onCreate reads the group from the arguments and attaches an
 * InformationSubPresenter. onViewCreated wires the refresh and scroll listeners, then starts the
 * first request through refreshOnStart. Every request goes through requestPage to the presenter,
 * which answers through showInformationList, showNetworkError or showNoResult, and each of these
 * ends in finishLoading. The shared fields pageIndex, reloading and hasMore decide whether a
 * result replaces the list, is appended to it, or ends paging.
 */
package com.britevik.buyers.home.information.sub

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.ScrollListener
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.adapter.InformationListLoading
import com.britevik.buyers.home.module.flag.InformationFlagContent
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.buyers.home.view.MainRecyclerView
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.module.ABTestPageType
import com.britevik.components.module.information.InformationListAdapterType
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import org.greenrobot.eventbus.EventBus

class InformationSubFragment : BaseCacheViewFragment(),InformationSubContract.View2 {

    private var groups: InformationGroupsContent? = null
    /**
     * These lazy views must only be read once the fragment has a view; before that, the cast of a
     * null view throws.
     */
    private val listView: MainRecyclerView by lazy { view?.findViewById<View>(R.id.information_list) as MainRecyclerView }

    private val progressBar : BuyerProgressBar by lazy { view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar }

    private val statusView : BuyerPageEmptyView by lazy { view?.findViewById<View>(R.id.broadcast_page_status) as BuyerPageEmptyView }

    /**
     * Assigned in createContentView, which must run before onViewCreated uses it.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter : InformationListAdapter?=null

    /**
     * Page numbers start at 1: refresh and retry reset to 1, load-more adds one, and the presenter
     * treats page 1 as a fresh start.
     */
    private var pageIndex = 1
    /**
     * 是否还有数据，用于判断加载更多是否有效
     */
    private var hasMore : Boolean = true
    /**
     * 是否正在进行数据重新加载
     */
    private var reloading = false
    private lateinit var presenter: InformationSubContract.Presenter




    /**
     * 列表滚动回调，同时提供列表头部占位的高度
     */
    var scrollListener: ScrollListener? = null
    /**
     * Builds page-view analytics from the A/B config for the discover default tab; if no config is
     * found, both A/B fields are sent as null.
     */
    private fun trackPageView() {
        val abTest = ABTestConfigHelper.findConfigByPageType(ABTestPageType.DISCOVER_DEFAULT_TAB)

        val params = FasEventParams(
                pgType = "111",
                pgSubtype = "11110",
                pgAbt = abTest?.abtestCode,
                pgAbp =  abTest?.readableVersion
        )
        FasTrackViewScreenHelper.trackFragmentViewScreenAsync(this, FASDataManager.buildPageContentJson(params), true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, groups stays null and requests are sent with a null section
        // id.
        groups = arguments?.getParcelable("informationGroup")
        presenter = InformationSubPresenter()
        presenter.attachView(this)
        trackPageView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        // Setting reloading makes the coming result replace the list instead of being appended to
        // it.
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            reloading = true
            requestPage(pageIndex)
        }

        layoutManager = LinearLayoutManager(activity)
        listView.layoutManager = layoutManager
        // Removing an earlier decoration and clearing old scroll listeners keeps a second run of
        // onViewCreated on the same list from stacking duplicates.
        if (listView.itemDecorationCount > 0){
            listView.removeItemDecorationAt(0)
        }
        listView.addItemDecoration(MultiItemDecoration(requireContext()))

        listView.clearOnScrollListeners()
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                val childCount = recyclerView.childCount

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling stops near the end. For example, with
                    // itemCount 20 and last visible position 18, 20 <= 20 holds; lists shorter
                    // than 20 items never page.
                    if (layoutManager.itemCount <= lastItemPosition+2 && childCount > 0) {
                        if (layoutManager.itemCount >= 20){
                            // An existing loading item means a request is already running, and
                            // hasMore is false after an empty page, so neither case sends another
                            // request.
                            if (adapter!=null && !adapter!!.hasLoadingItem() && hasMore) {
                                // Posting moves the adapter change out of the scroll callback to a
                                // later pass of the message loop.
                                recyclerView.post {
                                    pageIndex++
                                    adapter?.addData(InformationListLoading())
                                    requestPage(pageIndex)
                                }
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Forwards every scroll to the outer listener so the host can react to list
                // movement.
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })

        refreshOnStart()
    }



    /**
     * 首次进入时显示加载页，已有列表时以下拉刷新的方式重新加载
     */
    private fun refreshOnStart(){
        if (adapter==null){
            showLoading(pageIndex)
        }else{
            // Posted so the refresh indicator and request start after the current view setup has
            // finished.
            refreshLayout.post {
                refreshLayout.isRefreshing=true
                pageIndex=1
                reloading=true
                requestPage(pageIndex)
            }
        }
    }

    fun scrollToTop(){
        if (adapter!=null){
            listView.scrollToPosition(0)
        }
    }


    override fun getPageName(): String {
        return InformationSubFragment::class.java.simpleName
    }

    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    override val context2: Context? get() {
        return activity
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.widget_home_fragment_information_sub, container, false)
        // Must be assigned here because onViewCreated uses refreshLayout right away.
        refreshLayout = view.findViewById(R.id.information_refresh_layout)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }


    override fun showNetworkError(errMsg: String?) {
        // The error message is not shown; the status view shows a fixed state with a retry button.
        finishLoading()
        showEmptyState(BuyerPageEmptyView.EmptyStatus.NetworkError)
    }


    override fun showNoResult(errMsg: String?) {
        finishLoading()
        showEmptyState(BuyerPageEmptyView.EmptyStatus.InformationNoResult)
    }

    override fun showInformationList(dataList: ArrayList<InformationListAdapterType>?) {
        // Posted on every list result, including empty ones.
        EventBus.getDefault().post(InformationFlagContent().apply { blogTabTag ="0" })

        refreshLayout.visibility=View.VISIBLE
        progressBar.visibility=View.GONE
        statusView.visibility=View.GONE
        // An empty page shows the empty state only on first load or reload; otherwise it just
        // marks the end. A first non-empty page creates the adapter, a load-more page is appended,
        // and a reload replaces the list.
        when {
            dataList.isNullOrEmpty() -> {
                // 第一次加载或者切换话题重新加载就没有数据了才需要展示空的提示，否则表示到底了
                if (adapter==null || reloading){
                    showEmptyState(BuyerPageEmptyView.EmptyStatus.InformationNoResult)
                }
                // 没有数据了就表示到底了，暂时就不用显示到底了的提示
                hasMore = false
            }
            adapter==null -> {
                adapter = InformationListAdapter(this,groups,dataList)
                listView.adapter = adapter
            }
            !reloading -> {
                adapter?.addData(dataList)
            }
            else -> {
                adapter?.replaceData(dataList)
            }
        }
        // A non-empty page re-enables paging after an earlier empty page set hasMore to false.
        if (!dataList.isNullOrEmpty()) hasMore = true

        // The header is rebuilt on each result so there is only ever one, sized to the current
        // placeholder height, or 0 without a listener.
        adapter?.removeAllHeaderView()
        adapter?.addHeaderView(View(requireContext()).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollListener?.getItemCount()?:0) })

        finishLoading()
    }

    /**
     * Shared by all three result paths, so the loading footer, the reloading flag and the refresh
     * spinner are always cleared.
     */
    private fun finishLoading(){
        adapter?.apply {
            removeLoadingItems()
        }
        reloading = false
        refreshLayout.isRefreshing=false
    }

    private fun requestPage(pageIndex: Int) {
        presenter.loadPage(groups?.sectionId,pageIndex)
    }

    /**
     * Hides the list and the status view behind the full-screen progress bar while the page loads.
     */
    private fun showLoading(pageIndex : Int){
        refreshLayout.visibility= View.GONE
        progressBar.visibility= View.VISIBLE
        statusView.visibility= View.GONE

        requestPage(pageIndex)
    }

    private fun showEmptyState(mode : BuyerPageEmptyView.EmptyStatus){
        refreshLayout.visibility=View.GONE
        progressBar.visibility=View.GONE
        statusView.visibility=View.VISIBLE
        statusView.showStatus(mode)
        // Retry restarts from page 1 as a reload, so any old items are replaced.
        statusView.setButtonOnClickListener {
            pageIndex = 1
            reloading = true
            showLoading(pageIndex)
        }
    }

    /**
     * recyclerview中的分隔线
     */
    inner class MultiItemDecoration(context: Context) : DividerItemDecoration(context) {
        /**
         * Transparent dividers act only as spacing between items.
         */
        private val dividerColor = context.resources.getColor(R.color.transparent)

        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            // Positions 0 and 1 get no top gap and the others 5; only the last position gets a
            // bottom gap of 10. For example, with 12 items, position 11 gets 10.
            val isFirst = itemPosition <= 1
            val isLast = itemPosition == (adapter?.itemCount ?: 0) - 1
            return DividerSpecBuilder()
                .top(true, dividerColor, if (isFirst) 0f else 5f, 0f, 0f)
                .left(true, dividerColor, 0f, 0f, 0f)
                .right(true,dividerColor,0f,0f,0f)
                .bottom(true, dividerColor, if (isLast) 10f else 5f, 0f, 0f)
                .build()
        }
    }
}
