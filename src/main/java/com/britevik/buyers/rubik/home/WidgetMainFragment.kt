/*
 * Hosts the buyer home screen: a pull-to-refresh list of widget blocks, a top header with search,
 * scan and picture-search entries, a scroll-to-top button and floating sticky tabs. onCreate
 * creates and attaches the presenter, and onViewCreated wires the views, renders
 * WidgetMainDataHelper.getHomeInfo() at once and then asks the presenter for data. The presenter
 * answers through the HomeContract.View callbacks (showContent, showHeader, updateItem and
 * others), which write into the adapter's shared dataList. Every refresh path, whether pull,
 * currency change or refresh(), ends in scheduleRefresh, which posts presenter.refreshData(true)
 * 10 ms later. floatTabMap is handed to the adapter and read on every scroll by updateFloatTabs.
 */
package com.britevik.buyers.rubik.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import service.ChatService
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as ScreenViewTracker
import com.prirator.components.player.exo.VideoManager
import com.prirator.frame.common.manager.PermissionManager
import pub.devrel.easypermissions.EasyPermissions
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.block.WidgetLoadingItem
import com.britevik.buyers.rubik.home.adapter.WidgetMainListAdapter
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.buyers.rubik.module.WidgetNavFirstAdapterData
import com.britevik.buyers.rubik.module.WidgetTopHeaderAdapterData
import com.britevik.buyers.rubik.view.RubikHomeRecyclerView
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.analytics.image.FasImageLoadManager
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.LaunchStateManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.realtime_report.BehaviorType
import com.britevik.components.manager.realtime_report.RealTimeReportManager
import com.britevik.components.module.ABTestPageType
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.QuickQuotesView
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.components.utils.CommonUtil2
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.find
import app.util2.ToastUtil
import tracking.ClickTracker

/**
 * buyer首页
 */
class WidgetMainFragment : BaseCacheViewFragment(), HomeContract.View {

    /**
     * Assigned in onViewCreated and null before then, so every use goes through a safe call.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    private var recyclerView: RubikHomeRecyclerView? = null

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it, and detached in onDestroy.
     */
    private lateinit var presenter: HomeContract.Presenter

    /**
     * Null until the first showContent call creates it; later calls reuse the same adapter and
     * refill its list.
     */
    private var listAdapter: WidgetMainListAdapter? = null

    /**
     * Invoked at the start of every showHeader call, before the header is styled.
     */
    var refreshCallback: (() -> Unit)? = null

    /**
     * Lazy lookups like this one run on first access and keep that result, so they may only be
     * touched once the content view exists.
     */
    private val rootLayout: RelativeLayout by lazy {
        find<RelativeLayout>(R.id.widget_home_root_layout)
    }

    private val listLayout: RelativeLayout by lazy {
        find<RelativeLayout>(R.id.rl_list)
    }

    private val progressBar: BuyerProgressBar by lazy {
        find<BuyerProgressBar>(R.id.progressbar_layout)
    }

    private val emptyView: BuyerPageEmptyView by lazy {
        find<BuyerPageEmptyView>(R.id.broadcast_page_status)
    }

    private val topHeaderParentContent: RelativeLayout by lazy {
        find<RelativeLayout>(R.id.home_top_bar_layout)
    }

    private val statusBarContent: View by lazy {
        find<View>(R.id.status_bar_content)
    }

    private val topHeaderContent: ConstraintLayout by lazy {
        find<ConstraintLayout>(R.id.home_search_layout)
    }

    private val btnQrCode: IconFontTextView by lazy {
        find<IconFontTextView>(R.id.home_qrcode)
    }

    private val btnPicSearch: IconFontTextView by lazy {
        find<IconFontTextView>(R.id.home_pic_search)
    }

    private val btnQuickTop: ImageView by lazy {
        find<ImageView>(R.id.btn_fast_scroll_top)
    }

    private val btnQuickQuotes: QuickQuotesView by lazy {
        find<QuickQuotesView>(R.id.btn_quick_quotes)
    }

    /**
     * Handed to the adapter when it is built; updateFloatTabs looks tabs up by
     * blockConfig.hashCode() and hides every entry on each scroll event.
     */
    private val floatTabMap = HashMap<Int, View>()

    /**
     * Set from the page data in showContent, or "" when that carries no pageId; getTitle returns
     * it.
     */
    var pageId: String = ""

    /**
     * The host activity, so it is null while the fragment is detached.
     */
    override val context2: Context? get() {
        return activity
    }

    /**
     * The adapter's own list, so it is null until showContent has created the adapter.
     */
    override val dataList: ArrayList<WidgetHomeAdapterType>?
        get() = listAdapter?.dataList

    /**
     * Requires a live view, because viewLifecycleOwner throws when there is none. The bounds check
     * runs inside the coroutine against the list's size at that moment, so with 5 items positions
     * 0 to 4 are removed, while -1 or 5 are ignored.
     */
    override fun removeItemData(position: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (position >= 0 && position < (dataList?.size ?: 0)) {
                listAdapter?.dataList?.removeAt(position)
                // notifyItemRemoved lets RecyclerView shift the later rows up by one instead of
                // rebinding the whole list.
                listAdapter?.notifyItemRemoved(position)
            }
        }
    }

    override fun getTitle(): String? {
        return pageId
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so attaching the view to container is left to the fragment
        // machinery.
        return inflater.inflate(R.layout.widget_home_block_fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout = view.findViewById(R.id.home_refresh)
        // The pull-to-refresh gesture only starts when the RecyclerView is already at its top;
        // while canScrollVertically(-1) is true, the drag scrolls the list instead.
        refreshLayout?.setOnChildScrollUpCallback { parent, child ->
            child is RecyclerView && child.canScrollVertically(-1)
        }
        recyclerView = view.findViewById(R.id.home_list)

        // 快捷引流
        if (!UserManager.isFeatureDisabled()) {
            btnQuickQuotes.visibility = View.VISIBLE
            btnQuickQuotes.setQuotesFragment(this)
            btnQuickQuotes.setQuotesType("44")
        } else {
            btnQuickQuotes.visibility = View.GONE
        }

        val view2 = refreshLayout
        if (view2 != null) {
            // The spinner scales in and travels from offset 0 down to dimen_75.
            view2.setProgressViewOffset(
                true,
                0,
                resources.getDimensionPixelSize(R.dimen.dimen_75)
            )
        }

        refreshLayout?.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        val view1 = refreshLayout
        if (view1 != null) {
            // A manual pull resets image-load tracking for this page, keyed by this.toString(),
            // and schedules a refresh. The spinner keeps turning until showContent or stopLoading
            // hides it.
            view1.setOnRefreshListener {
                FasImageLoadManager.refreshPage(this.toString())
                scheduleRefresh()
            }
        }
        // All click wiring and the first data load happen only when the fragment is attached to an
        // activity.
        activity?.let {
            StatusBarUtils.setStatusBarColorAlpha(
                it,
                ContextCompat.getColor(it, R.color.color_e62e2e),
                1F
            )
            // Each click handler here records the click with NBS, Sensors and ClickTracker before
            // doing its own work, and closes with onClickEventExit.
            btnQuickTop.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                // Smooth-scrolls back to adapter position 0.
                recyclerView?.let { list ->
                    ComponentsUtils.recyclerViewSmoothScrollToTargetPosition(
                        activity,
                        list,
                        0
                    )
                }
                NBSActionInstrumentation.onClickEventExit()
            }


            btnQrCode.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                //二维码扫描
                FASDataManager.trackClickScan()

                // With camera permission granted, the scanner starts with request code 100, whose
                // result onActivityResult handles. Otherwise permission is requested: a grant
                // starts the same capture, and a denial shows a toast.
                if (EasyPermissions.hasPermissions(
                        requireContext(),
                        android.Manifest.permission.CAMERA
                    )
                ) {
                    ComponentsExpandManager.findExpandListener(ChatService::class.java)
                        .startCaptureForResult(this, 100)
                } else {
                    PermissionManager.requestFragmentPermissions(
                        this, { _ ->
                            ComponentsExpandManager.findExpandListener(ChatService::class.java)
                                .startCaptureForResult(this, 100)
                        },
                        { _ ->
                            ToastUtil.showLongResource(
                                activity,
                                R.string.MadeXinXChinaXcom_cannot_access_cameraX
                            )
                        }, android.Manifest.permission.CAMERA
                    )
                }
                NBSActionInstrumentation.onClickEventExit()
            }

            // Attaches analytics element data to the button. The st values 37, 38 and 39 tell the
            // three header entries apart.
            FASDataManager.makeFragmentClickProperties(this, btnQrCode, FASElementContent().apply {
                module = "top_function"
                st = "37"
            })

            btnPicSearch.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                FASDataManager.trackClickSearchBar("2", "首页", "", false, false)
                ComponentsExpandManager.findExpandListener(ChatService::class.java).startPicSearch(this)
                NBSActionInstrumentation.onClickEventExit()
            }

            FASDataManager.makeFragmentClickProperties(this, btnPicSearch, FASElementContent().apply {
                module = "top_function"
                st = "39"
            })

            topHeaderContent.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ClickTracker.trackClick(view)
                FASDataManager.trackClickSearchBar("1", "首页", "", false, false)
                ComponentsExpandManager.findExpandListener(ChatService::class.java).openSearchEntry(this)
                NBSActionInstrumentation.onClickEventExit()
            }

            FASDataManager.makeFragmentClickProperties(this, topHeaderContent, FASElementContent().apply {
                module = "top_function"
                st = "38"
            })

            // The list is pushed below the status bar by its height; showHeader sets this margin
            // back to 0 once the header, with its own status-bar spacer, is visible.
            val listLayoutParams = listLayout.layoutParams as RelativeLayout.LayoutParams
            listLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(it)

            // Renders whatever WidgetMainDataHelper holds right away, before any request answers.
            presenter.renderContent(WidgetMainDataHelper.getHomeInfo(), false)
            // On first launch the home info is fetched and requestData(false) is called. Otherwise
            // requestData(true) runs and a refresh is also scheduled.
            if (LaunchStateManager.isFirstLaunch()) {
                loadCurrencyData()
                presenter.requestData(false)
            } else {
                presenter.requestData(true)
                scheduleRefresh()
            }
        }
    }

    /**
     * Only RESULT_OK is handled. A result for 100 is decoded with follow-up code 101, and results
     * for 101 or 121 start the scanner again with 100, so scanning repeats until a result comes
     * back that is not OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                100 -> ComponentsExpandManager.findExpandListener(
                    ChatService::class.java).decodeScanResult(this, data?.extras, 101)
                101,121 -> ComponentsExpandManager.findExpandListener(
                    ChatService::class.java).startCaptureForResult(this, 100)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onViewCreated, which calls renderContent and requestData
        // on it.
        presenter = WidgetMainPresenter()
        presenter.attachView(this)
        // Collected on the fragment's lifecycleScope, not the view's, so the listener lasts until
        // the fragment itself is destroyed.
        onCurrencyStateListener()
        RealTimeReportManager.report(
            BehaviorType.MAIN_HOME,
            pageName = WidgetMainFragment::class.java.simpleName,
            isLogin = true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Banner auto-play follows show and hide transactions: it starts when the fragment becomes
     * visible and stops when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            listAdapter?.startBanners()
        } else {
            listAdapter?.stopBanners()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers screen tracking until rootLayout's message queue runs it, after the
        // resume pass.
        rootLayout.post {
            trackScreenView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared video player singleton whenever the page leaves the foreground.
        VideoManager.getInstance().pause()
    }

    private fun trackScreenView() {
        // When no HOME A/B config exists, both page parameters are null.
        val config = ABTestConfigHelper.findConfigByPageType(
            ABTestPageType.HOME
        )
        val fasPageContent = FasEventParams(
            pgAbt = config?.abtestCode,
            pgAbp = config?.readableVersion,
        )
        ScreenViewTracker.trackViewScreen(this, FASDataManager.buildPageContentJson(fasPageContent))
    }

    private fun onCurrencyStateListener() {
        lifecycleScope.launch {
            // drop(1) ignores the first value the flow emits on collection; each later value
            // schedules a refresh.
            CommonUtil2.currencyStateFlow().drop(1).collect {
                scheduleRefresh()
            }
        }
    }

    /**
     * Does nothing while recyclerView is null, for example before onViewCreated. Calls made within
     * 10 ms of each other each post their own refresh; they are not merged.
     */
    fun scheduleRefresh() {
        recyclerView?.postDelayed({ refreshPresenterDelayed() }, 10)
    }

    private fun refreshPresenterDelayed() {
        presenter.refreshData(true)
    }

    /**
     * Only stops the pull-to-refresh spinner.
     */
    override fun stopLoading() {
        hideRefreshing()
    }

    private fun hideRefreshing() {
        refreshLayout?.let {
            it.isRefreshing = false
        }
    }

    override fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    /**
     * Applies the page background and pageId, then fills or creates the adapter. It then rebuilds
     * the layout manager, the item decoration and the scroll listeners on every call.
     */
    override fun showContent(
        widgetData: WidgetHomeInfoContent?,
        dataList: ArrayList<WidgetHomeAdapterType>,
        isRefresh: Boolean
    ) {
        hideRefreshing()
        widgetData?.let {
            if (it.enablePageBgColor == true) {
                rootLayout.setBackgroundColor(it.backgroundColor)
            } else {
                activity?.let { activity ->
                    rootLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_f5f7fa
                        )
                    )
                }
            }

            // Clears any child with id widget_background_content from listLayout before the
            // background image step runs, so repeated calls start from the same layout.
            listLayout.removeView(listLayout.findViewById(R.id.widget_background_content))

            if (it.enablePageBgImg == true) {
                BlockViewHolder.applyBackground(
                    listLayout,
                    it.pageBgImageObj?.url,
                    it.pageBgImageObj?.width,
                    it.pageBgImageObj?.height
                )
            }

            pageId = it.pageId ?: ""
        }

        // On reuse, the adapter's existing list is emptied and refilled from dataList.
        // clearContents and initContents run before notifyDataSetChanged, so a full rebind sees
        // the rebuilt contents.
        listAdapter?.let { adapter ->
            adapter.dataList?.clear()
            adapter.dataList?.addAll(dataList)
            adapter.clearContents()
            adapter.initContents()
            adapter.notifyDataSetChanged()
        } ?: run {
            // On first use the adapter is built around the dataList object itself, and its
            // callback scrolls the list to the position it reports.
            listAdapter = WidgetMainListAdapter(
                this,
                dataList,
                childFragmentManager,
                this.floatTabMap,
                listLayout
            ) {
                recyclerView?.scrollToPosition(it)
            }
            recyclerView?.adapter = listAdapter
        }

        // A fresh layout manager is installed on each call; setting itemAnimator to null turns off
        // change animations during the full rebind.
        val layoutManager = HomeStaggeredGridLayoutManager()
        recyclerView?.itemAnimator = null
        recyclerView?.layoutManager = layoutManager
        // Only the decoration at index 0 is removed before one is added, which keeps decorations
        // from piling up across calls.
        if ((recyclerView?.itemDecorationCount ?: 0) > 0) {
            recyclerView?.removeItemDecorationAt(0)
        }
        activity?.let { host ->
            recyclerView?.addItemDecoration(
                HomeItemDecoration(
                    listAdapter?.dataList ?: dataList,
                    layoutManager,
                    host
                )
            )
        }
        // Drops the listeners from earlier calls before adding two new ones: one for the floating
        // tabs and one for the scroll-to-top button.
        recyclerView?.clearOnScrollListeners()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Works on the dataList passed to this showContent call, not on the adapter's
                // list.
                updateFloatTabs(dataList)
            }
        })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when {
                    // The button is shown once position 0 is in none of the spans' first visible
                    // positions. For example, first visible positions [3, 4] show it, while [0, 1]
                    // hide it.
                    !layoutManager.findFirstVisibleItemPositions(null)
                        .contains(0) -> {
                        if (btnQuickTop.visibility == View.GONE) {
                            btnQuickTop.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        if (btnQuickTop.visibility == View.VISIBLE) {
                            btnQuickTop.visibility = View.GONE
                        }
                    }
                }
            }
        })
        // Stores the elapsedRealtime of this render in WidgetMainDataHelper.
        WidgetMainDataHelper.setLastElapsedTime(SystemClock.elapsedRealtime())
    }

    /**
     * Items with multiItemType 13 are sticky candidates, and the method returns at once when there
     * are none. For each WidgetNavFirstAdapterData it shows the matching floating tab once its
     * block has scrolled above the header, and slides the tab upward as the next block's top
     * reaches it.
     */
    private fun updateFloatTabs(dataList: ArrayList<WidgetHomeAdapterType>) {
        if (!dataList.any { it.multiItemType == 13 }) {
            return
        }

        val stickyTypes = dataList.filter { it.multiItemType == 13 }

        // 隐藏所有浮动标签
        floatTabMap.forEach { entry ->
            entry.value.visibility = View.GONE
        }
        stickyTypes.forEach { type ->
            val position = dataList.indexOf(type)
            if (position < 0) {
                return@forEach
            }

            val rect = Rect()
            val childLayoutManager = recyclerView?.layoutManager

            if (type is WidgetNavFirstAdapterData &&
                childLayoutManager is HomeStaggeredGridLayoutManager
            ) {
                val stickTab = floatTabMap[type.blockConfig.hashCode()]
                // When the item's view is not laid out, location stays {0, 0}. listLayoutY is then
                // 0 minus the offsets, which is negative whenever they add up to more than zero.
                val childView = childLayoutManager.findViewByPosition(position)
                val block = childView?.findViewById<View>(R.id.ll_block_content)
                block?.getGlobalVisibleRect(rect)

                val location = IntArray(2)
                block?.getLocationOnScreen(location)

                val yLocation = location[1]
                // The block's screen y minus the list margin, the header height and the header
                // margin. For example, y 300 under a 200 px header with no margins gives 100, so
                // the tab stays hidden; y 150 gives -50, so it shows.
                val listLayoutY =
                    yLocation - ((listLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                        topHeaderParentContent.height -
                        ((topHeaderParentContent.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                if (stickTab != null && listLayoutY < 0) {
                    stickTab.visibility = View.VISIBLE
                    stickTab.translationY = 0f
                    // Returns one position per span; only the first span's entry is used below.
                    val firstPositions = childLayoutManager.findFirstVisibleItemPositions(null)

                    // The tab stays visible only while the first visible item belongs to this
                    // tab's block; otherwise it is hidden.
                    if (dataList[firstPositions[0]].blockId == type.blockId) {
                        if (dataList.size > (firstPositions[0] + 1)) {
                            // When the first two visible items both have span size 1, they share
                            // one row, so the next row starts at +2. Otherwise the next item is
                            // +1.
                            if (childLayoutManager.getSpanSize(firstPositions[0]) == 1 &&
                                childLayoutManager.getSpanSize(firstPositions[0] + 1) == 1
                            ) {
                                if (dataList.size > (firstPositions[0] + 2) &&
                                    dataList[firstPositions[0] + 2].blockId != type.blockId
                                ) {
                                    val newView = childLayoutManager.findViewByPosition(
                                        firstPositions[0] + 2
                                    )
                                    val newTop = newView?.top ?: 0
                                    // 下一个区块顶到浮动标签时跟随上移
                                    if (newTop < stickTab.height) {
                                        val distance = newTop - stickTab.height
                                        stickTab.translationY = distance.toFloat()
                                    }
                                }
                            } else if (dataList[firstPositions[0] + 1].blockId != type.blockId) {
                                val newView = childLayoutManager.findViewByPosition(firstPositions[0] + 1)
                                val newTop = newView?.top ?: 0
                                if (newTop < stickTab.height) {
                                    val distance = newTop - stickTab.height
                                    stickTab.translationY = distance.toFloat()
                                }
                            }
                        }
                    } else {
                        stickTab.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Null items and positions outside the adapter's list are ignored.
     */
    override fun updateItem(position: Int, itemData: WidgetHomeAdapterType?) {
        if (itemData == null || position < 0 || position >= (dataList?.size ?: 0)) {
            return
        }
        listAdapter?.setData(position, itemData)
    }

    /**
     * Only WidgetNavFirstAdapterData is forwarded; index is passed on unchanged and may be null.
     */
    override fun updateNavItem(navItem: WidgetHomeAdapterType?, index: Int?) {
        if (navItem == null || navItem !is WidgetNavFirstAdapterData) {
            return
        }
        listAdapter?.updateNavFirstContent(navItem, index)
    }

    /**
     * Only WidgetLoadingItem values reach the adapter.
     */
    override fun showLoadingItem(loadingItem: WidgetHomeAdapterType?) {
        if (loadingItem == null || loadingItem !is WidgetLoadingItem) {
            return
        }
        listAdapter?.refreshLoading(loadingItem)
    }

    /**
     * Shows the header bar with its configured color or a fallback color, and an optional
     * background image. It then makes the status bar transparent, sizes the spacer to the status
     * bar height and clears the list's top margin set in onViewCreated.
     */
    override fun showHeader(headerData: WidgetTopHeaderAdapterData, isRefresh: Boolean) {
        refreshCallback?.invoke()
        topHeaderParentContent.visibility = View.VISIBLE
        headerData.adapterData?.let { data ->
            if (data.enableBgColor == true) {
                topHeaderParentContent.setBackgroundColor(data.backgroundColor)
            } else {
                (activity)?.let {
                    topHeaderParentContent.setBackgroundColor(
                        ContextCompat.getColor(
                            it,
                            R.color.color_f5f7fa
                        )
                    )
                }
            }

            topHeaderParentContent.removeView(topHeaderParentContent.findViewById(R.id.widget_background_content))
            // The image is applied only when it is enabled and its URL is non-empty, and it is
            // aligned to the header's bottom.
            if (data.enableBgImg == true && !TextUtils.isEmpty(data.backgroundImageObj?.url)) {
                BlockViewHolder.applyBackground(
                    topHeaderParentContent,
                    data.backgroundImageObj?.url,
                    data.backgroundImageObj?.width,
                    data.backgroundImageObj?.height,
                    isImageViewAlignBottom = true
                )
            }
        }

        activity?.let {
            // A color of 0 is fully transparent in ARGB.
            StatusBarUtils.setStatusBarColor(
                it,
                0
            )
            // Reassigning layoutParams makes the new height take effect on the next layout.
            statusBarContent.layoutParams = statusBarContent.layoutParams.apply {
                height = StatusBarUtils.getStatusBarHeight(it)
            }
        }

        val listLayoutParams = listLayout.layoutParams as RelativeLayout.LayoutParams
        listLayoutParams.topMargin = 0
    }

    fun noopHook() {
    }

    /**
     * Does the same as a manual pull, but also shows the spinner itself, since no gesture started
     * it.
     */
    fun refresh() {
        FasImageLoadManager.refreshPage(this.toString())
        refreshLayout?.isRefreshing = true
        scheduleRefresh()
    }

    /**
     * Called on first launch just before requestData(false).
     */
    fun loadCurrencyData() {
        WidgetMainDataHelper.fetchHomeInfo()
    }

}
