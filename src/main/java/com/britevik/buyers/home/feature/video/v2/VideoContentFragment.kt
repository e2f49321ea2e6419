/*
 * Shows a pull-to-refresh staggered grid of videos for either the home feed or a search,
 * auto-plays one video at a time, and can offer a one-time category picker. onCreate reads the
 * data type and search word from the arguments, builds the presenter and attaches this fragment as
 * its view, while onViewCreated wires up the list and starts the first load. The presenter answers
 * through onRefreshComplete, onPageLoaded, onLoadError, showError and onVideoPlayed.
 * playingPosition is shared by the scroll listener, the lifecycle handlers and the visibility
 * handler, so the same row is paused and resumed. The adapter is built on the first non-empty
 * result and again on each refresh, and later pages are only inserted into it.
 */
package com.britevik.buyers.home.feature.video.v2

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.components.player.exo.PlayerManager
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.home.R
import com.britevik.buyers.home.feature.video.v2.detail.FeatureVideoDetailActivity
import com.britevik.buyers.home.view.MainRecyclerView
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.analytics.image.FasImageLoadManager
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.listener.ExposureListener
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.ABTestPageType
import com.britevik.components.module.category.Category
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.future.player.FMFMultiVideoPlayer
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.TokenUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.launch.analytics.AppLaunchAnalytics
import app.router2.ReactPageRouter
import app.analytics.AnalyticsTracker
import app.util2.ToastUtil

@NBSInstrumented
open class VideoContentFragment : BaseCacheViewFragment(), VideoListContract.VideoListView {
    companion object {

        /**
         * The order of this array sets the order in which showCategoryDialog lists categories.
         * Each code is matched against Category.catNameId, so every entry needs a matching
         * category from the presenter.
         */
        private val CATEGORY_CODES = arrayOf(
            "Apparel_Accessories",
            "Consumer_Electronics",
            "Light_Industry_Daily_Use",
            "Manufacturing_X_Processing_Machinery",
            "Health_X_Medicine",
            "Bags_Cases_Boxes",
            "Chemicals",
            "Arts_Crafts",
            "Transportation",
            "Auto_Motorcycle_Parts_Accessories",
            "Sporting_Goods_Recreation",
            "Construction_X_Decoration",
            "Industrial_Equipment_Components",
            "Electrical_Electronics",
            "Packaging_Printing",
            "Furniture",
            "Agriculture_Food",
            "Computer_Products",
            "Toys",
            "Lights_Lighting",
            "Metallurgy_Mineral_Energy",
            "Office_Supplies",
            "Security_Protection",
            "Service",
            "Textile",
            "Tools_Hardware",
            "Instruments_Meters"
        )
        /**
         * The two recognised values of the "videoDataType" argument. They choose the page codes in
         * reportPageView and decide whether the category dialog may appear.
         */
        const val DATA_TYPE_SEARCH = "4"
        const val DATA_TYPE_HOME = "1"
        /**
         * Returns the array itself rather than a copy.
         */
        fun getCategoryCodes(): Array<String> = CATEGORY_CODES
    }

    /**
     * Read from the arguments in onCreate. It is null when the argument is absent, and then
     * neither data type matches.
     */
    private var dataType: String? = null

    /**
     * When empty or null, onRefreshComplete shows the plain no-data state. Otherwise it offers a
     * product search for this word.
     */
    private var searchWord: String? = null

    /**
     * Created in onCreate and detached in onDestroy. Every call goes through ?., so calls made
     * before onCreate do nothing.
     */
    protected var presenter: VideoListContract.VideoListPresenterBase? = null

    /**
     * Null until the first non-empty load result. The error handlers use this null check to choose
     * between a full-page status view and a toast.
     */
    protected var videoListAdapter: VideoListAdapter? = null

    /**
     * Passed to the adapter when it is built, so it must be bound before a successful load to
     * reach that adapter.
     */
    protected var quickQuotesCallback: ExposureListener? = null

    /**
     * Keeps the dialog from showing twice on this instance. resetCategoryChecked lets a caller
     * allow it again.
     */
    private var categoryChecked = false

    fun resetCategoryChecked() {
        categoryChecked = false
    }

    fun getSelectedCategory(): String {
        // Returns the presenter's getEmptyHint value, or an empty string when there is no
        // presenter.
        return presenter?.getEmptyHint() ?: ""
    }

    fun bindQuickQuotesCallback(quickQuotesCallback: ExposureListener?) {
        this.quickQuotesCallback = quickQuotesCallback
    }

    /**
     * Reads the config on the IO dispatcher, then checks the conditions back on the main thread
     * inside the fragment's lifecycle scope.
     */
    fun checkShowChooseCategory() {
        lifecycleScope.launch {
            // Stops when the fragment is no longer attached, since the dialog needs a context.
            if (getContext() == null) return@launch

            // The feature counts as enabled whenever a config object exists; its contents are not
            // inspected here.
            val showChooseCategory = withContext(Dispatchers.IO) {
                ABTestConfigHelper.getVideoChooseCategoryConfig() != null
            }

            // The category dialog is offered only once on the home video list
            if (dataType == DATA_TYPE_HOME && !categoryChecked && showChooseCategory) {
                showCategoryDialog()

                // Set only after the dialog is shown, so later calls skip it until
                // resetCategoryChecked is called.
                categoryChecked = true
            }
        }
    }

    /**
     * Each view is looked up on first access and then cached. Accessing one before the view exists
     * gives null, and the cast to a non-null type then throws.
     */
    protected val refreshLayout: SwipeRefreshLayout by lazy { view?.findViewById<View>(R.id.video_refresh) as SwipeRefreshLayout }

    protected val videoList: MainRecyclerView by lazy { view?.findViewById<View>(R.id.video_list) as MainRecyclerView }

    protected val progressView: BuyerProgressBar by lazy { view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar }

    protected val statusView: BuyerPageEmptyView by lazy { view?.findViewById<View>(R.id.broadcast_page_status) as BuyerPageEmptyView }

    /**
     * Adapter position of the row last chosen by autoPlayVisibleVideo. At -1, pause and resume do
     * nothing.
     */
    private var playingPosition = -1

    /**
     * Empty until the first load completes, so resumeCurrentPlayer skips the token comparison
     * before then.
     */
    private var lastRefreshToken = ""

    private val itemDecoration = VideoItemDecoration()

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    override val context2: Context? get() {
        return activity
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_home_fragment_feature_video_content, container, false)
    }

    /**
     * Reports the page view with pgType "106". The subtype is "10611" for home, "10615" for search
     * and empty otherwise. Only search adds the search type and word. The A/B fields come from the
     * DISCOVER_DEFAULT_TAB config and stay null when there is none.
     */
    open fun reportPageView() {
        val videoConfig = ABTestConfigHelper.findConfigByPageType(ABTestPageType.DISCOVER_DEFAULT_TAB)
        val curCode = when(dataType) {
            DATA_TYPE_HOME -> "10611"
            DATA_TYPE_SEARCH -> "10615"
            else -> ""
        }
        val curSearchType = if(dataType == DATA_TYPE_SEARCH) "search" else ""
        val curSearchWord = if(dataType == DATA_TYPE_SEARCH) searchWord else ""
        val abtestCode = videoConfig?.abtestCode
        val abtestName = videoConfig?.readableVersion
        FasTrackViewScreenHelper.trackFragmentViewScreenAsync(
            this,
            FASDataManager.buildPageContentJson(FasEventParams(
                pgSearchType = curSearchType,
                pgSearchMaterial = curSearchWord,
                pgType = "106",
                pgSubtype = curCode,
                pgAbt = abtestCode,
                pgAbp = abtestName
            )),
            true
        )
    }

    /**
     * Fetches the player view at playingPosition. If that row is not laid out or is not a player,
     * the safe cast yields null and nothing is paused. playingPosition is left unchanged so resume
     * can target the same row.
     */
    private fun releaseCurrentPlayer() {
        if (playingPosition >= 0) {
            val player =
                videoListAdapter?.getViewByPosition(videoList, playingPosition, R.id.video_player) as? FMFMultiVideoPlayer
            player?.getKey()?.run {
                PlayerManager.pause(this)
            }
        }

    }

    private fun resumeCurrentPlayer() {
        // Reload the list when the token has changed since the last refresh
        if (lastRefreshToken.isNotBlank()) {
            val currentToken = TokenUtil.currentToken()
            // For example, if the token was "A" at the last refresh and is now "B", the list
            // reloads with refresh set to true, and onRefreshComplete then rebuilds the adapter.
            if (lastRefreshToken != currentToken) {
                presenter?.loadVideos(true)
            }
        }

        // A player already in a playing state is resumed through PlayerManager; any other player
        // starts again through its own startPlayLogic.
        if (playingPosition >= 0) {
            val player =
                videoListAdapter?.getViewByPosition(videoList, playingPosition, R.id.video_player) as? FMFMultiVideoPlayer
            player?.getKey()?.run {
                if (player.isInPlayingState()) {
                    PlayerManager.resume(this, false)
                } else {
                    player.startPlayLogic()
                }
            }
        }
    }

    /**
     * Runs when scrolling stops and once after a new adapter is set.
     */
    private fun autoPlayVisibleVideo(layoutManager: StaggeredGridLayoutManager) {
        // In a staggered grid each span reports its own position, so the first span's first value
        // and the last span's last value bound the range. For example, spans reporting [4,5] and
        // [9,10] give 4..10.
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPositions(null).first()
        val lastCompletelyVisibleItemPosition =
            layoutManager.findLastCompletelyVisibleItemPositions(null).last()
        // A value of -1 means no item is completely visible, for example an empty list or one row
        // taller than the viewport.
        if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) return

        // Play the first completely visible video item, or the first visible item if none is a video
        var targetPosition = firstCompletelyVisibleItemPosition
        for (position in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
            val videoItem = videoListAdapter?.getItem(position)
            if (videoItem?.itemType == 1) {
                targetPosition = position
                break
            }
            if (position == lastCompletelyVisibleItemPosition) break
        }
        val target = Rect()

        // Looks up the current player through its view holder. If that row was recycled, player is
        // null, target stays an empty Rect and the check below falls through.
        val player = videoList.findViewHolderForAdapterPosition(playingPosition)?.itemView
            ?.findViewById<FMFMultiVideoPlayer>(R.id.video_player) as? FMFMultiVideoPlayer
        player?.getGlobalVisibleRect(target)

        // Keep the current player while more than half of it is visible and playing
        if (target.bottom > 0 && player != null && target.height() > player.height / 2 && player.isInPlayingState()) {
            return
        }

        (videoListAdapter?.getViewByPosition(
            videoList,
            targetPosition,
            R.id.video_player
        ) as? FMFMultiVideoPlayer)?.startPlayLogic()
        // Updated even when the target row has no player view. In that case the cast yields null,
        // nothing starts, and later pause and resume find no player.
        playingPosition = targetPosition
    }

    /**
     * The cover URL is null when there is no adapter or when item 0 is not a VideoV2Item.
     */
    open fun notifyQuickQuotesCallback() {
        quickQuotesCallback?.onSearchWordChanged(searchWord)
        quickQuotesCallback?.onCoverUrlChanged((videoListAdapter?.getItem(0) as? VideoV2Item)?.videoCoverPicUrl)
    }

    /**
     * Returns Unit when there is no adapter, so the expression body still matches the interface.
     */
    override fun onItemSelected(index: Int) = videoListAdapter?.notifyItemRemoved(index) ?: Unit

    /**
     * With no adapter yet, shows a full-page error whose Refresh button hides it, shows progress
     * and reloads from scratch. With a list on screen, the list stays and only a toast appears.
     */
    override fun onLoadError(errorCode: String, errorMsg: String?) {
        progressView.visibility = View.GONE
        refreshLayout.isRefreshing = false
        if (videoListAdapter == null) {
            statusView.visibility = View.VISIBLE
            statusView.setAdapter { _, statusIcon, blank, statusHints, status ->
                statusIcon.setImageResource(R.drawable.ic_empty_page_erric)
                blank.visibility = View.GONE
                statusHints.setText(R.string.SorryX_service_request_was_interruptedX_please_retryX)
                status.setHeight(DensityUtil.dp2px(44))
                status.setText(R.string.Refresh)
                status.setOnClickListener {
                    progressView.visibility = View.VISIBLE
                    statusView.visibility = View.GONE
                    presenter?.loadVideos(true)
                }
            }
        } else {
            ToastUtil.showText(context2, getString(R.string.SorryX_service_request_was_interruptedX_please_retryX))
        }
    }

    /**
     * Same flow as onLoadError, but with the network message.
     */
    override fun showError(errorMsg: String?) {
        progressView.visibility = View.GONE
        refreshLayout.isRefreshing = false
        if (videoListAdapter == null) {
            statusView.visibility = View.VISIBLE
            statusView.setAdapter { _, statusIcon, blank, statusHints, status ->
                statusIcon.setImageResource(R.drawable.ic_empty_page_erric)
                blank.visibility = View.GONE
                statusHints.setText(R.string.No_network_connectionX_Please_check_your_network_settings_and_try_againX)
                status.setHeight(DensityUtil.dp2px(44))

                status.setText(R.string.Refresh)
                status.setOnClickListener {
                    progressView.visibility = View.VISIBLE
                    statusView.visibility = View.GONE
                    presenter?.loadVideos(true)
                }
            }
        } else {
            ToastUtil.showText(context2, getString(R.string.No_network_connectionX_Please_check_your_network_settings_and_try_againX))
        }
    }

    /**
     * Ignores the callback when the fragment is not active.
     */
    override fun onVideoPlayed(videoId: String?) {
        if (!CommonUtil2.isFragmentActive(this)) {
            return
        }
        val position = videoListAdapter?.run {
            // indexOfLast picks the last row with this videoId and gives -1 when none matches.
            data.indexOfLast { it is VideoV2Item && it.videoId == videoId }
        } ?: -1
        if (position >= 0) {
            // Posted so the scroll runs after any pending layout.
            videoList.post { videoList.scrollToPosition(position) }
        }
    }

    override fun onRefreshComplete(isRefresh: Boolean) {
        // Recorded on every completion so resumeCurrentPlayer can detect a token change later.
        lastRefreshToken = TokenUtil.currentToken()
        refreshLayout.isRefreshing = false
        progressView.visibility = View.GONE
        statusView.visibility = View.GONE
        // The list is rebuilt when there is no adapter or on a refresh. A load-more completion
        // only makes the list visible, because onPageLoaded has already inserted its rows.
        if (videoListAdapter == null || isRefresh) {
            val videos = presenter?.getVideoList()
            if (videos == null || videos.size == 0) {
                // An empty result hides the whole refresh layout, so pull-to-refresh is
                // unavailable. The status view's button becomes the way to reload or search.
                refreshLayout.visibility = View.GONE
                statusView.visibility = View.VISIBLE
                if (TextUtils.isEmpty(searchWord)) {
                    statusView.setAdapter { _, statusIcon, blank, statusHints, status ->
                        statusIcon.setImageResource(R.drawable.ic_empty_page_noresult)
                        blank.visibility = View.GONE
                        statusHints.setText(R.string.No_More_Data)
                        status.setHeight(DensityUtil.dp2px(44))
                        status.setText(R.string.Refresh)
                        status.setOnClickListener {
                            progressView.visibility = View.VISIBLE
                            statusView.visibility = View.GONE
                            presenter?.loadVideos(true)
                        }
                    }
                } else {
                    statusView.setAdapter { _, statusIcon, blank, statusHints, status ->
                        statusIcon.setImageResource(R.drawable.ic_empty_page_noresult)
                        blank.visibility = View.GONE
                        statusHints.setText(R.string.The_video_is_being_collectedXXX)
                        status.setHeight(DensityUtil.dp2px(44))
                        status.setText(R.string.Try_to_search_for_products)
                        status.setOnClickListener {
                            // Stores the keyword with type "0" and records the search before
                            // opening the search results page for the same word.
                            BuyerDBManager.getInstance()
                                .insertKeyWords(searchWord, "0")
                            AnalyticsManager.recordSearch("", searchWord)
                            Router.open(
                                this@VideoContentFragment,
                                ReactPageRouter.buildSearchResultUrl(searchWord, "", "", "")
                            )
                        }
                    }
                }
            } else {
                refreshLayout.visibility = View.VISIBLE
                presenter?.getVideoList()?.let {
                    // The lambda asks the presenter for the next page with loadVideos() and no
                    // refresh flag.
                    videoListAdapter = VideoListAdapter(this@VideoContentFragment, it) {
                        presenter?.loadVideos()
                    }
                    // The quick-quotes callback is notified and handed to the adapter only when
                    // UserManager does not report the feature as disabled.
                    if (!UserManager.isFeatureDisabled()) {
                        notifyQuickQuotesCallback()
                        videoListAdapter?.listener = quickQuotesCallback
                    }
                    videoListAdapter?.setOnItemClickListener { adapter, _, position ->
                        val item = adapter.data.getOrNull(position)
                        if (item is VideoV2Item) {
                            AnalyticsTracker.logFirebaseEvent("homeDiscover")
                            // Passes the presenter and the tapped row's cover view to the detail
                            // screen.
                            FeatureVideoDetailActivity.start(
                                this@VideoContentFragment,
                                item.videoId,
                                this@VideoContentFragment,
                                presenter,
                                adapter.getViewByPosition(videoList, position, R.id.video_pic)
                            )
                        }
                    }
                    videoList.adapter = videoListAdapter
                    // Posted so auto-play runs after the first layout. The cast holds because the
                    // VideoLayoutManager set in onViewCreated is passed to autoPlayVisibleVideo,
                    // which takes a StaggeredGridLayoutManager.
                    videoList.post {
                        (videoList.layoutManager as StaggeredGridLayoutManager).run {
                            autoPlayVisibleVideo(this)
                        }
                    }
                }
            }
        } else {
            refreshLayout.visibility = View.VISIBLE
        }
        // The loaded mark is recorded once per class name, on the first completion only.
        if (!AppLaunchAnalytics.hasEvent(javaClass.name, "loaded_end_time")) {
            val activity: FragmentActivity? = activity
            AppLaunchAnalytics.markScreenLoaded(activity as? BaseCompatActivity, javaClass.name)
        }
    }

    /**
     * The load-more path only notifies the inserted range. The adapter and the playing row are
     * kept.
     */
    override fun onPageLoaded(start: Int, num: Int) {
        videoListAdapter?.notifyItemRangeInserted(start, num)
    }

    private fun showCategoryDialog() {
        // Both are declared before the views are built because the click lambdas capture them.
        // They are assigned later and read only at click time.
        var categoryDialog: FutureCustomBottomSheetDialog? = null
        var categoryDialogAdapter: VideoCategoryListAdapter? = null

        val viewBinding =
            LayoutInflater.from(requireContext()).inflate(R.layout.widget_home_dialog_video_category, null).apply {
                val rvList = findViewById<RecyclerView>(R.id.video_category_list).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    addItemDecoration(
                        DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
                    )
                }
                val cancelBtn = findViewById<View>(R.id.tv_close).apply {
                    setOnClickListener {
                        categoryDialog?.dismiss()
                    }
                }

                FASDataManager.makeFragmentClickProperties(
                    this@VideoContentFragment,
                    cancelBtn,
                    FASElementContent(
                        module = "directory",
                        elementId = "47"
                    )
                )

                val confirmBtn = findViewById<View>(R.id.tv_confirm).apply {
                    FASDataManager.makeFragmentClickProperties(
                        this@VideoContentFragment,
                        this,
                        FASElementContent(
                            module = "directory",
                            elementId = "182"
                        )
                    )
                    // Confirm starts disabled and half transparent. The item click handler enables
                    // it only while a category other than the current one is selected.
                    isClickable = false
                    alpha = 0.5f
                    setOnClickListener {
                        // Records the choice, gives the code to the presenter, swaps the list for
                        // the progress view and reloads from scratch.
                        AnalyticsManager.recordCategorySelection("", "", categoryDialogAdapter?.getSelectedCatCode())
                        presenter?.setCategoryCode(categoryDialogAdapter?.getSelectedCatCode())
                        progressView.visibility = View.VISIBLE
                        statusView.visibility = View.GONE
                        refreshLayout.visibility = View.GONE
                        presenter?.loadVideos(true)
                        categoryDialog?.dismiss()
                    }
                }
                // When the presenter returns no categories, the dialog shows an empty list.
                presenter?.getCategories()?.let {
                    // Categories are listed in the fixed order of the category codes
                    categoryDialogAdapter = VideoCategoryListAdapter(
                        getCategoryCodes().map { code ->
                            it.first { category -> category.catNameId == code }
                        },
                        presenter?.getEmptyHint()
                    )
                    rvList.adapter = categoryDialogAdapter
                    // The 200 ms delay lets the list lay out before it scrolls to the presenter's
                    // page index, or to 0 when there is no presenter.
                    rvList.postDelayed({
                        rvList.scrollToPosition(presenter?.getPageIndex() ?: 0)
                    }, 200)

                    categoryDialogAdapter?.setOnItemClickListener { adapter, view, position ->
                        val category = adapter.getItem(position) as Category
                        // Tapping a new category selects it and enables Confirm. Tapping the
                        // selected one clears it and disables Confirm. For example, with "Toys"
                        // selected, tapping "Toys" sets the selection to null.
                        if (category.catCode != categoryDialogAdapter?.getSelectedCatCode()) {
                            confirmBtn.isClickable = true
                            confirmBtn.alpha = 1f
                            categoryDialogAdapter?.setSelectedCatCode(category.catCode)
                            // A full refresh is used because the previously selected row changes
                            // too. On deselect only the tapped row changes.
                            categoryDialogAdapter?.notifyDataSetChanged()
                        } else {
                            confirmBtn.isClickable = false
                            confirmBtn.alpha = 0.5f
                            categoryDialogAdapter?.setSelectedCatCode(null)
                            categoryDialogAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            }

        // The sheet takes 0.7 of the height.
        categoryDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(requireActivity())
            .setContentView(viewBinding)
            .setHeightRatio(0.7)
            .build()

        // The dialog cannot be cancelled, so it closes only through the close or confirm buttons.
        categoryDialog.setCancelable(false)
        categoryDialog.show()

        // The exposure event is sent each time the dialog is shown.
        FASDataManager.trackAppExpo(
            context, FASElementContent(
                module = "directory"
            )
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handleVisibilityChanged(hidden)
    }

    /**
     * Public, so a host can forward visibility itself. When hidden, it sets show type 0 and
     * pauses. When visible and active, it sets show type 4 and resumes. Otherwise it sets 0 and
     * pauses.
     */
    fun handleVisibilityChanged(hidden: Boolean) {
        if (hidden) {
            GSYVideoType.setShowType(0)
            releaseCurrentPlayer()
        }else{
            if(null != activity && FasTrackViewScreenHelper.isFragmentActive(requireActivity(), this)){
                GSYVideoType.setShowType(4)
                resumeCurrentPlayer()
            }else{
                GSYVideoType.setShowType(0)
                releaseCurrentPlayer()
            }
        }
    }

    /**
     * Pauses whenever the fragment pauses, whatever its visibility.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoType.setShowType(0)
        releaseCurrentPlayer()
    }

    override fun onResume() {
        super.onResume()

        // A hidden or not user-visible fragment only resets the show type and neither resumes nor
        // pauses.
        if (isHidden || !userVisibleHint) {
            GSYVideoType.setShowType(0)
        } else if (null != activity && FasTrackViewScreenHelper.isFragmentActive(activity!!, this)) {
            GSYVideoType.setShowType(4)
            resumeCurrentPlayer()
        } else {
            GSYVideoType.setShowType(0)
            releaseCurrentPlayer()
        }
    }

    /**
     * The presenter is created and attached before reportPageView. Loading waits for
     * onViewCreated, because the views are needed to show results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLaunchAnalytics.recordEvent(javaClass.name, "loaded_start_time", System.currentTimeMillis().toString())
        dataType = arguments?.getString("videoDataType")
        searchWord = arguments?.getString("searchWord")
        presenter = VideoContentPresenter(dataType)
        presenter?.attachView(this)
        reportPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching keeps the presenter from calling back after the fragment is destroyed.
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = VideoLayoutManager()
        videoList.layoutManager = layoutManager
        videoList.addItemDecoration(itemDecoration)
        videoList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so auto-play runs only after
                // scrolling settles.
                if (newState == 0) {
                    autoPlayVisibleVideo(layoutManager)
                }
            }
        })
        refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        refreshLayout.setOnRefreshListener {
            // Resets image-load tracking keyed by this fragment's toString before a full reload.
            FasImageLoadManager.refreshPage(toString())
            presenter?.loadVideos(true)
        }
        // The list stays hidden and progress shows until the first result or error arrives.
        refreshLayout.visibility = View.GONE
        progressView.visibility = View.VISIBLE
        // The search word must reach the presenter before the first loadVideos call.
        presenter?.setSearchWord(searchWord)
        presenter?.loadVideos()
        // Posted so the dialog check runs after the progress view is laid out.
        progressView.post { checkShowChooseCategory() }
    }
}
