/*
 * Runs the bonus points screen: a single RecyclerView lists a header with banner and total points,
 * a list of ways to gain points and a list of gifts to exchange, with pull-to-refresh and
 * scroll-triggered paging. The activity is the presenter's view: it creates and attaches the
 * presenter in init, asks it for data, and rebuilds or patches the shared items list when the show
 * callbacks arrive. An exchange tap stores the gift in selectedExchange and asks the presenter to
 * verify. Entity gifts then open the shipping address screen, and virtual gifts show a confirm
 * dialog that calls exchangeGift. onExchangeSuccess opens email verification, and its OK result
 * with request code 105 resumes the same flow.
 */
package com.britevik.buyers.activity.home.points.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.points.EditShippingAddressActivity
import com.britevik.buyers.activity.home.points.PointsRecordsActivity
import com.britevik.buyers.activity.home.points.VerifyEmailActivity
import com.britevik.buyers.activity.module.points.ExchangeList
import com.britevik.buyers.activity.module.points.ExchangePoints
import com.britevik.buyers.activity.module.points.GainPoints
import com.britevik.buyers.activity.module.points.GainPointsList
import com.britevik.buyers.activity.module.points.HeadPic
import com.britevik.buyers.activity.module.points.PointsMain
import com.britevik.buyers.activity.module.points.PointsMainMultiType
import com.britevik.buyers.activity.module.points.VerifyEmailAndPointsResp
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.IntentHelper
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.Router as RouteNavigator
import app.util2.ToastUtil
import tracking.ClickTracker

import org.jetbrains.anko.startActivity

/**
 * Module: Points
 * Class: PointsMainActivity
 * Description: 积分主页面
 */
@NBSInstrumented
class PointsMainActivity : BaseCompatActivity(), PointsMainContract.PointsMainView {

    /**
     * Assigned in init before any listener or load can use it; onDestroy calls detachView on it,
     * so init must have run.
     */
    private lateinit var presenter: PointsMainContract.PointsMainPresenter
    /**
     * Views are looked up lazily, so the first access must come after setContentView in onCreate;
     * each lazy then caches the view it found.
     */
    private val parentLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_parent)
    }

    private val backIcon by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }

    private val titleText by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }

    private val refreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.refresh_content)
    }

    private val pointsListView by lazy {
        findViewById<RecyclerView>(R.id.rv_content)
    }
    private val emptyPageView by lazy {
        findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status)
    }

    private var adapter: PointsMainAdapter? = null
    private var bannerUrl: String? = null
    /**
     * Set on each exchange tap and read later by the verify callback, onActivityResult and
     * onExchangeSuccess, so it links those separate steps.
     */
    private var selectedExchange: ExchangePoints? = null
    /**
     * Backing list that showPointsMain rebuilds and hands to the adapter; showGainList searches
     * this list, not adapter.data.
     */
    private val items = mutableListOf<PointsMainMultiType>()
    /**
     * Lets the first onResume skip a refresh, because onCreate has already started loadPoints.
     */
    private var firstResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.components_common_list_page)
        // Runs after setContentView because every lazy view lookup needs the inflated layout.
        init()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun init() {
        presenter = PointsMainPresenter()
        presenter.attachView(this)
        parentLayout.setBackgroundResource(R.color.color_EDF2F6)
        pointsListView.setBackgroundResource(R.color.color_EDF2F6)
        titleText.text = getString(R.string.Bonus_Points)

        // 设置adapter
        adapter = PointsMainAdapter(mutableListOf())
        pointsListView.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        pointsListView.layoutManager = layoutManager

        // 头布局中的回调点击事件
        adapter?.setHeadClickListener {
            startActivity<PointsRecordsActivity>()
        }

        // 获取积分列表点击事件
        adapter?.setGainClickListener { gainAdapter, view, i ->
            if (view.id == R.id.tv_btn) {
                // Routes on the tapped GainPoints type: "1" opens the starBuyerUrl web page with
                // an empty title, "2" navigates to the SearchEntryActivity route and "3" opens
                // Rfq/RfqPost with two behavior params. Any other type, or a null from a bad index
                // or non-GainPoints item, does nothing.
                when ((gainAdapter.data.getOrNull(i) as? GainPoints)?.type) {
                    "1" -> {
                        IntentHelper.openWebPageWithTitle(this, UrlConstants.starBuyerUrl(), "")
                    }

                    "2" -> {
                        RouteNavigator.getInstance().buildRouteMeta("SearchEntryActivity").navigateContext(this)
                    }

                    "3" -> {
                        Router.navigate(this, RouteRequest.Builder().path("Rfq/RfqPost").param("behaviorRecordPlate", "X").param("behaviorType", "S").build())
                    }
                }
            }
        }

        // 兑换列表点击事件
        adapter?.setExchangeClickListener { exchangeAdapter, view, i ->
            if (view.id == R.id.tv_exchange_exchange_now) {
                // getOrNull plus the safe cast turn an out-of-range index or a different item type
                // into null, and that null id still goes to verifyAndExchange.
                selectedExchange = exchangeAdapter.data.getOrNull(i) as? ExchangePoints
                // The lambda reads selectedExchange when the presenter runs it, not when it is
                // created, so a later tap that replaces the field changes which gift proceeds.
                presenter.verifyAndExchange(selectedExchange?.id) {
                    handleExchangeClick(selectedExchange)
                }
            }
        }

        // 配置分页
        pointsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the first visible position and compares it with data.size - 2. With rows
                // [HeadPic, GainPointsList, ExchangeList], size - 2 is 1, so every scroll event
                // while the gain row is first visible calls loadPointsMain again. With two rows,
                // the target is 0, the header.
                val lastCompletelyVisibleItem = layoutManager.findFirstVisibleItemPosition()
                adapter?.let {
                    if (lastCompletelyVisibleItem == it.data.size - 2) {
                        presenter.loadPointsMain()
                    }
                }
            }
        })

        // 配置下拉刷新
        refreshLayout.isEnabled = true
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)
        // Swipe refresh reloads only the gain ways, and without the progress dialog that
        // loadPoints shows.
        refreshLayout.setOnRefreshListener {
            refreshPoints()
        }
        // The back button goes through this activity's onClick, which checks the view id.
        backIcon.setOnClickListener(this)
        loadPoints()
    }

    private fun handleExchangeClick(b: ExchangePoints?) {
        // Skips the step when the verify callback or activity result arrives while the activity is
        // finishing.
        if (isFinishing) return

        b?.let {
            // A gift that is neither entity nor virtual is ignored, as is a null gift.
            if (it.isEntity()) {
                // 实体礼品
                EditShippingAddressActivity.start(this@PointsMainActivity, it)
            } else if (it.isVirtual()) {
                // 虚拟礼品
                showExchangeTipDialog(this@PointsMainActivity, it) {
                    presenter.exchangeGift(it.id)
                }
            }
        }
    }

    /**
     * 刷新 获取积分列表
     */
    private fun refreshPoints() {
        //  刷新获取积分列表
        presenter.loadGainWays()
    }

    /**
     * Full reload used at start, from the empty-state retry button and after a successful
     * exchange. It hides both content and empty views and shows a progress dialog the user cannot
     * cancel.
     */
    private fun loadPoints() {
        emptyPageView.visibility = View.GONE
        refreshLayout.visibility = View.GONE
        CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
        // 加载获取积分列表
        presenter.loadGainWays()
    }

    override fun getContext(): Context {
        return this
    }

    override fun showPointsMain(result: PointsMain) {
        emptyPageView.visibility = View.GONE
        refreshLayout.isRefreshing = false
        bannerUrl = result.bannerUrl
        // 第一步 清空数据
        if (result.isEmpty()) {
            //  该列表为空
            showLoading()
        } else {
            refreshLayout.visibility = View.VISIBLE
            // Rebuilds in a fixed order: header first, then the gain list only if gainInfo is
            // non-null and non-empty, then an exchange list that is always present. For example,
            // empty gainInfo and a null giftList give [HeadPic, ExchangeList(empty)].
            items.clear()
            items.add(HeadPic(result.bannerUrl, result.totalPoints))
            result.gainInfo?.let {
                if (it.isNotEmpty()) {
                    items.add(GainPointsList(it))
                }
            }
            if (!result.giftList.isNullOrEmpty()) {
                // Copies giftList into a new ArrayList, so the later addAll in showExchangeList
                // grows the copy and not result.giftList.
                items.add(ExchangeList(ArrayList(result.giftList!!.toMutableList())))
            } else {
                items.add(ExchangeList(arrayListOf()))
            }
            adapter?.setNewData(items)
        }
    }

    override fun showExchangeList(result: MutableList<ExchangePoints>) {
        // 更新 兑换积分列表
        adapter?.data?.let {
            // Takes the first ExchangeList row in adapter data and appends the new page to it, so
            // pages build up. If there is no such row, nothing is added, but notifyDataSetChanged
            // still runs.
            val mutableListOf = it.filter { it2 ->
                it2 is ExchangeList
            }.toMutableList()
            val elementAtOrNull = mutableListOf.getOrNull(0) as? ExchangeList
            elementAtOrNull?.exchangeList?.addAll(result)
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * 显示获取积分列表
     */
    override fun showGainList(result: MutableList<GainPoints>?) {
        // A null or empty result keeps the current gain list and skips the redraw.
        if (!result.isNullOrEmpty()) {
            val item = items.firstOrNull {
                it is GainPointsList
            } as? GainPointsList
            item?.let {
                // Replaces the list on the row object that items already holds, so
                // notifyDataSetChanged shows it without a rebuild.
                it.gainList = result
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun hideLoading() {
        // Shows the insufficient-points toast text.
        ToastUtil.showCenteredText(this@PointsMainActivity, getString(R.string.SorryX_your_points_are_not_sufficientX))
    }

    override fun showLoading() {
        // Shows the no-result state with a retry button that runs loadPoints. The listener is set
        // again on every call, replacing the earlier one.
        emptyPageView.visibility = View.VISIBLE
        emptyPageView.showStatus(BuyerPageEmptyView.EmptyStatus.InformationNoResult)
        emptyPageView.tvButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            loadPoints()
            NBSActionInstrumentation.onClickEventExit()
        }
        refreshLayout.visibility = View.GONE
        refreshLayout.isRefreshing = false
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        // Only the title back button is handled; any other id just passes through the tracking
        // calls.
        if (v?.id == R.id.common_title_back_button) {
            onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 105) {
            // Without the "verify_result" parcelable, nothing more happens.
            val verifyResult = data?.getParcelableExtra<VerifyEmailAndPointsResp>("verify_result")

            verifyResult?.let {emailAndPointsResp ->
                presenter.handleVerifyResponse(emailAndPointsResp) {
                    handleExchangeClick(selectedExchange)
                }
            }
        }
    }

    override fun onExchangeSuccess() {
        // Passes the stored gift id, which is null if no gift was set.
        VerifyEmailActivity.start(this, selectedExchange?.id)
    }

    override fun onLoadFinished() {
        // After the success toast, the whole page reloads to show new totals.
        ToastUtil.showCenteredText(this, getString(R.string.Exchange_SuccessfullyX))
        loadPoints()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Later resumes, such as after returning from the records or address screens, refresh the
        // gain ways.
        if (firstResume) {
            firstResume = false
        } else {
            refreshPoints()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun showError(errorContent: String?) {
        // A null or empty message shows no toast.
        if (!errorContent.isNullOrEmpty()) {
            ToastUtil.showCenteredText(this, errorContent)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Gives the event to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    companion object {

        /**
         * Cancel listener target; it has no body.
         */
        private fun onCancel() {
        }

        /**
         * Builds the gift exchange confirm dialog and returns at once if the activity is null or
         * finishing. confirmListener may be null, in which case confirm only dismisses.
         */
        fun showExchangeTipDialog(activity: Activity?, exchangePoints: ExchangePoints, confirmListener: (() -> Unit)?) {
            if (activity == null || activity.isFinishing) return
            val customView = LayoutInflater.from(activity).inflate(R.layout.dialog_points_exchange_tip, null)
            val firstTip = customView.findViewById<TextView>(R.id.tv_first_tip)
            val secondTip = customView.findViewById<TextView>(R.id.tv_second_tip)

            // Fills the first tip with the gift name and its point cost.
            firstTip.text = activity.getString(R.string.You_will_exchange_Xs_with_Xs_pointsX_Our_buyer_service_team_will_contact_you_within_3_workdaysX, exchangePoints.name, exchangePoints.point)
            // The second tip appears only when redeemText is non-null and non-empty; otherwise it
            // is hidden.
            if (exchangePoints.redeemText != null && exchangePoints.redeemText!!.isNotEmpty()) {
                secondTip.text = exchangePoints.redeemText
            } else {
                secondTip.visibility = View.GONE
            }

            val twoButtonDialog = TwoButtonDialog(activity)
            // Confirm runs the listener and then dismisses; both buttons use the same color and
            // confirm is bold.
            twoButtonDialog.addCustomView(customView).setConfirmTextColor(ContextCompat.getColor(activity, R.color.color_008df2)).setCancelTextColor(ContextCompat.getColor(activity, R.color.color_008df2)).setConfirmText(R.string.Confirm).setCancelText(R.string.Not_now).setBoldConfirm(true).setConfirmListener {
                confirmListener?.invoke()
                twoButtonDialog.dismiss()
            }.setCancelListener {
                onCancel()
            }.build()

            // Sets the width to 270 dp converted to pixels once the dialog is built; a null window
            // leaves the default width.
            twoButtonDialog.window?.let {
                val lp = it.attributes
                lp.width = DensityUtil.dpToPx(270f)
                it.attributes = lp
            }
        }
    }
}
