/*
 * Shows a vertical list of daily selection items that a presenter loads, switching between a
 * progress bar, the list and an error/empty status view. onCreate attaches a new presenter, and
 * initView asks it to load using firstProdId. The presenter answers through onDataLoaded, onError
 * or onServerError. After a non-empty load, a check delayed by 500 ms either adds page-snapping
 * and scroll listeners or turns on banner looping in the adapter. onResume reports a page view
 * whose parameters depend on the category-code extra, and the NBS calls wrap lifecycle, key and
 * touch events.
 */
package com.britevik.buyers.activity.home.daily

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.daily.DailySelectionItem
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.RtlImageView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class DailySelectionActivity : BaseCompatActivity(), DailySelectionContract.DailySelectionView {

    /**
     * Assigned in onCreate before initView runs, so the first load request always reaches it;
     * onDestroy detaches it.
     */
    private var presenter: DailySelectionContract.DailySelectionPresenter? = null

    /**
     * These views are looked up lazily on first access, so nothing may touch them before
     * setContentView runs in onCreate.
     */
    private val titleLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.cl_common_title)
    }

    private val backButton: RtlImageView by lazy {
        (findViewById<RtlImageView>(R.id.common_title_back_button))
    }

    private val titleView: TextView by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }

    private val dailyListView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.daily_container_view)
    }

    private val progressView: BuyerProgressBar by lazy {
        findViewById<BuyerProgressBar>(R.id.progressbar_layout)
    }

    private val statusView: BuyerPageEmptyView by lazy {
        findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status)
    }

    /**
     * The extra key is read exactly as written. The value is null when the extra is absent, and it
     * only affects the analytics parameters in onResume.
     */
    private val firstSelectCatCode by lazy {
        intent.getStringExtra("fistSelectCatCode")
    }

    /**
     * Sent to the presenter on the first load and again on every retry; it may be null.
     */
    private val firstProdId by lazy {
        intent.getStringExtra("firstProdId")
    }

    /**
     * Snaps the first completely visible item to the top of a vertical list.
     */
    class TopPagerSnapHelper : PagerSnapHelper() {
        /**
         * The parent's result is kept, but for a vertical LinearLayoutManager the y distance is
         * replaced with the first completely visible item's offset from the top padding, so that
         * item settles at the top. For example, top 300 and paddingTop 0 gives a 300 px scroll.
         * This works from the first completely visible item, not targetView. If no item is
         * completely visible, or out is null, the parent's value is returned unchanged.
         */
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager, targetView: View
        ): IntArray? {
            val out = super.calculateDistanceToFinalSnap(layoutManager, targetView)

            if (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.VERTICAL) {
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION) {
                    val firstView = layoutManager.findViewByPosition(position)
                    if (firstView != null) {
                        val distanceToTop =
                            firstView.top - layoutManager.paddingTop
                        // Index 1 is the vertical component; index 0 keeps the parent's horizontal
                        // value.
                        out?.set(1, distanceToTop)
                    }
                }
            }
            return out
        }
    }

    private var adapter: DailySelectionListAdapter? = null

    /**
     * The cast requires the title layout's parent to be a RelativeLayout. The top margin pushes
     * the title below the status bar, which applyStatusBarFromConfig makes transparent and full
     * screen.
     */
    private fun initView() {
        (titleLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this)
        titleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        FASDataManager.makeClickProperties(this, backButton, FASElementContent().apply {
            module = "top_function"
            st = "46"
        })
        backButton.setImageResource(R.drawable.ic_back_black)
        backButton.setOnClickListener {
            onBackPressed()
        }
        titleView.setText(R.string.Daily_Selection)
        dailyListView.visibility = View.GONE
        progressView.visibility = View.VISIBLE

        // Set before the load request because the delayed block in onDataLoaded casts this manager
        // to LinearLayoutManager.
        dailyListView.layoutManager = LinearLayoutManager(this)
        presenter?.onFirstProdIdLoaded(firstProdId)
    }

    /**
     * Network failure: shows the network-error status. Its button hides the status, shows progress
     * and repeats the same load request.
     */
    override fun onError(errorMsg: String?) {
        dailyListView.visibility = View.GONE
        progressView.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
        statusView.setButtonOnClickListener {
            progressView.visibility = View.VISIBLE
            statusView.visibility = View.GONE
            presenter?.onFirstProdIdLoaded(firstProdId)
        }
    }

    /**
     * Uses the same retry path as onError but shows the no-result status instead.
     */
    override fun onServerError(errorCode: String, errorMsg: String?) {
        dailyListView.visibility = View.GONE
        progressView.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.CommonNoResult)
        statusView.setButtonOnClickListener {
            progressView.visibility = View.VISIBLE
            statusView.visibility = View.GONE
            presenter?.onFirstProdIdLoaded(firstProdId)
        }
    }

    override fun getContext(): Context = this

    /**
     * A non-empty list switches to white title styling and a dark status bar, then replaces any
     * earlier adapter. An empty or null list with an existing adapter leaves the old content
     * visible. Without an adapter, it shows the no-result status with a retry button.
     */
    override fun onDataLoaded(dataList: ArrayList<DailySelectionItem>?) {
        dailyListView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        statusView.visibility = View.GONE
        if (dataList.isNullOrEmpty().not()) {
            backButton.setImageResource(R.drawable.ic_back_white)
            titleView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff))
            StatusBarUtils.setDarkStatusBar(this)
            adapter = DailySelectionListAdapter(dataList!!, getListTopOffset())
            dailyListView.adapter = adapter
            // The 500 ms delay lets the list lay out, so that position 0 has a measured view. If
            // the view is still missing, topView is null and the else branch enables banner
            // looping.
            dailyListView.postDelayed({

                val layoutManager = dailyListView.layoutManager as LinearLayoutManager
                val topView = layoutManager.findViewByPosition(0)

                // Page-snap only when the first item is shorter than the screen
                if (topView != null && topView.height < ScreenUtils.getScreenHeight() * 0.9) {
                    // Old scroll listeners and the fling listener are removed first.
                    // SnapHelper.attachToRecyclerView throws if a fling listener is already set,
                    // and a reload would otherwise stack duplicate listeners. With a 2000 px
                    // screen the threshold is 1800: a 1500 px item snaps, while a 1900 px item
                    // loops banners.
                    dailyListView.clearOnScrollListeners()
                    dailyListView.onFlingListener = null
                    val pageSnapHelper = TopPagerSnapHelper()
                    pageSnapHelper.attachToRecyclerView(dailyListView)
                    dailyListView.addOnScrollListener(DailyItemChangeListener(dailyListView))
                    dailyListView.addOnScrollListener(
                        DailyScrollAnimListener(
                            dailyListView, getListTopOffset()
                        )
                    )
                } else {
                    // Also reached when topView is null.
                    adapter?.setBannerLoopEnabled(true)
                }

            }, 500)
        } else if (adapter == null) {
            dailyListView.visibility = View.GONE
            statusView.visibility = View.VISIBLE
            statusView.showStatus(BuyerPageEmptyView.EmptyStatus.CommonNoResult)
            statusView.setButtonOnClickListener {
                progressView.visibility = View.VISIBLE
                statusView.visibility = View.GONE
                presenter?.onFirstProdIdLoaded(firstProdId)
            }
        }
    }

    /**
     * Sums the status bar height with dpToPx(44) and dpToPx(10). For example, a 72 px status bar
     * with conversions of 132 and 30 gives 234 px. This offset is passed to both the adapter and
     * the scroll animation listener.
     */
    private fun getListTopOffset(): Int = StatusBarUtils.getStatusBarHeight(this) + DensityUtil.dpToPx(
        44
    ) + DensityUtil.dpToPx(10)

    /**
     * Makes the status bar transparent and full screen, which is why initView adds a top margin to
     * the title.
     */
    override fun applyStatusBarFromConfig() {
        StatusBarUtils.setLightStatusBar(this, false)
        StatusBarUtils.makeStatusBarTransparent(this)
        StatusBarUtils.setStatusBarFullScreen(this)
    }

    /**
     * setContentView must come before initView, because the lazy views resolve in the inflated
     * layout. The presenter must be attached before initView, because initView starts the load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_selection)
        presenter = DailySelectionPresenter()
        presenter?.attachView(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Detaching stops the presenter from calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * The key event is reported to the instrumentation, then handled normally.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The Begin and End calls bracket super.onRestart so the instrumentation can measure it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()

        // isEmpty is true for both null and "". In that case only the referring page and module
        // are sent; otherwise the category code is added as filter along with sorderType "1".
        if (TextUtils.isEmpty(firstSelectCatCode)) {
            FasTrackViewScreenHelper.trackActivityViewScreenAsync(
                this,
                FASDataManager.buildPageContentJson(
                    FasEventParams(
                        referPage = "106", referModule = "10650"
                    )
                )
            )
        } else {
            FasTrackViewScreenHelper.trackActivityViewScreenAsync(
                this,
                FASDataManager.buildPageContentJson(
                    FasEventParams(
                        referPage = "106",
                        referModule = "10650",
                        filter = firstSelectCatCode,
                        sorderType = "1"
                    )
                )
            )
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Brackets super.onStart with the instrumentation's start markers.
     */
    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported before the framework handles onStop.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop()
    }

    /**
     * The gesture instrumentation sees every touch before normal dispatch, and the return value
     * comes only from the framework.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
