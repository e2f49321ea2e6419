/*
 * Shows a paged list of broadcast notifications with pull-down refresh and pull-up paging, and
 * delegates fetching to a presenter attached in onCreate. The view methods showList, showError and
 * showEmpty receive results and update the screen. The shared pageNo field connects these parts:
 * pull-down resets it to 1, pull-up increments it, and showList reads it to decide whether to
 * replace or append adapter data. Tapping an item routes through MessageIntentRouter and marks the
 * item read. The title's right button confirms, then marks every loaded item read. The time of the
 * last pull-down refresh is kept in shared preferences and shown as the refresh label.
 */
package com.britevik.buyers.activity.notification

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.britevik.business.module.BroadCastContent
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.module.NotifyType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tracking.ClickTracker
import listener.ButtonClickListener
import config.AppConfig
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

@NBSInstrumented
class NotificationListActivity : BaseCompatActivity(), NotificationListContract.NotificationListView, PullToRefreshBase.OnRefreshListener<RecyclerView>,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * The preference key is the fully qualified class name, so every instance of this screen reads
     * and writes the same last-updated label.
     */
    private val lastUpdateTimeKey = NotificationListActivity::class.java.name

    private val titleLeftButton: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleText: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    /**
     * Declared nullable so initView configures the button only when the lookup yields a view.
     */
    private val titleRightButton: ImageView? by lazy { findViewById<ImageView>(R.id.common_title_right_button1) }
    private val pullToRefreshListView: PullToRefreshRecyclerView by lazy { findViewById<PullToRefreshRecyclerView>(R.id.ptrlv_notification) }
    private val emptyView: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }
    private val progressBar: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    /**
     * Stays null until showList receives the first non-empty page, so before that, mark-all
     * success and item clicks find no data to change.
     */
    private var adapter: NotificationListAdapter? = null
    /**
     * The RecyclerView wrapped by the pull-to-refresh container; the layout manager and item
     * decoration are set on it.
     */
    private val listView: RecyclerView by lazy { pullToRefreshListView.refreshableView }

    private var presenter: NotificationListContract.NotificationListPresenterBase? = null
    /**
     * One-based page number passed to the presenter; changed only by the refresh callbacks.
     */
    private var pageNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@NotificationListActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        // The presenter must exist before initView, because initView ends with loadData, and
        // presenter?.loadData does nothing while presenter is null.
        presenter = NotificationListPresenter().apply { attachView(this@NotificationListActivity) }
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        titleLeftButton.setOnClickListener { view -> onTitleLeftClick(view) }
        titleRightButton?.let {
            it.layoutParams?.width = DensityUtil.dp2px(22)
            it.layoutParams?.height = DensityUtil.dp2px(22)
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = DensityUtil.dp2px(16)
            it.setImageResource(R.drawable.ic_messages_clear_all)
            it.setOnClickListener { view -> onTitleRightClick(view) }
            it.visibility = View.VISIBLE
        }
        titleText.setText(R.string.Specials_X_Events)

        pullToRefreshListView.apply {
            // BOTH enables pull-down from the top for a refresh and pull-up from the bottom for
            // the next page.
            mode = PullToRefreshBase.Mode.BOTH
            // Shows the stored label, or an empty string if no pull-down refresh has ever been
            // saved.
            getLoadingLayoutProxy().setLastUpdatedLabel(FMFSharedPreferenceManager.getString(lastUpdateTimeKey, ""))
            setOnRefreshListener(this@NotificationListActivity)
            setOnPullEventListener(pullEventListener)

            // Only sets the empty view's status; visibility is switched later by showError and
            // showEmpty.
            emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.NoNotificationYet)
        }

        listView.layoutManager = LinearLayoutManager(this)
        listView.addItemDecoration(NotificationListItemDecoration(this))

        // Starting state: only the progress bar is visible until the first result arrives.
        progressBar.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        pullToRefreshListView.visibility = View.GONE
        loadData()
    }

    @SensorsDataInstrumented
    private fun onTitleLeftClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        finish()
        NBSActionInstrumentation.onClickEventExit()
    }

    @SensorsDataInstrumented
    private fun onTitleRightClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.trackClick(view)
        FutureCommonDialog.FutureCommonDialogBuilder(this)
                .setCenterDescriptionContent(getString(R.string.Please_confirm_if_you_wish_to_mark_all_messages_as_readX))
                .setTwoButtons(getString(R.string.Cancel),
                        getString(R.string.Confirm),
                        MarkAllDialogListener(this)).show()
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Index 0 is the Cancel button and 1 is Confirm, in the order passed to setTwoButtons; any
     * other index is ignored.
     */
    class MarkAllDialogListener(private val activity: NotificationListActivity) : ButtonClickListener {
        override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
            when (index) {
                0 -> dialog?.dismiss()
                1 -> {
                    // The dialog is dismissed right after the request is issued, without waiting
                    // for the response.
                    AdvertApi.clearAllUnread("se", MarkAllReadCallback(activity))
                    dialog?.dismiss()
                }
            }
        }

        /**
         * Holds the activity so it can update the list on success. Only the success path is
         * overridden here.
         */
        class MarkAllReadCallback(private val activity: NotificationListActivity) : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                // The list is touched only while the activity is alive, but the unread counter
                // below is cleared either way.
                if (CommonUtil2.instance.isActivityAlive(activity)) {
                    // "1" marks an item as read and "0" as unread, matching the check in
                    // onItemClick.
                    activity.adapter?.data?.forEach { it?.readState = "1" }
                    activity.adapter?.notifyDataSetChanged()
                }
                UnreadMsgManager.clearServiceUnreadNum()
            }
        }
    }

    private fun loadData() {
        presenter?.loadData(pageNo)
    }

    /**
     * The refresh animation is completed first, so it stops even when the page is null or empty.
     * That early return leaves all visibility unchanged. For example, the first page of 10 items
     * creates the adapter; a later call with pageNo 1 replaces the data; pageNo 2 appends.
     */
    override fun showList(dataList: ArrayList<BroadCastContent>?) {
        pullToRefreshListView.onRefreshComplete()
        if (dataList.isNullOrEmpty()) {
            return
        }
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        pullToRefreshListView.visibility = View.VISIBLE
        if (adapter == null) {
            // The first non-empty page always creates the adapter, whatever pageNo is, and
            // registers this activity as the item click listener.
            adapter = NotificationListAdapter(dataList)
            adapter?.onItemClickListener = this
            listView.adapter = adapter
        } else {
            if (pageNo == 1) {
                adapter?.setNewData(dataList)
            } else {
                adapter?.addData(dataList)
            }
        }
    }

    /**
     * Produces the same screen as showEmpty; errorCode and errorMsg do not affect what is shown.
     */
    override fun showError(errorCode: String, errorMsg: String?) {
        pullToRefreshListView.onRefreshComplete()
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        pullToRefreshListView.visibility = View.GONE
    }

    override fun showEmpty() {
        pullToRefreshListView.onRefreshComplete()
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        pullToRefreshListView.visibility = View.GONE
    }

    /**
     * The time is saved before loading, so the next pull from the top shows when this refresh
     * started.
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
        pageNo = 1
        saveLastUpdateTime()
        loadData()
    }

    private fun saveLastUpdateTime() {
        // The English locale keeps the month/day pattern the same on every device locale.
        val format = SimpleDateFormat("MM/dd/yyyy HH:mm", ActivityUtil2.getEnglishLocale())
        val currentTime = Date(System.currentTimeMillis())
        // The localized prefix is concatenated directly with the formatted time, and the whole
        // string is stored as the label.
        val lastUpdatedtional = getString(R.string.Last_UpdatedX) + format.format(currentTime)
        // record the last refresh time
        FMFSharedPreferenceManager.putString(lastUpdateTimeKey, lastUpdatedtional)
    }

    /**
     * Asks for the page after the last requested one.
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
        pageNo++
        loadData()
    }

    /**
     * Supplies the activity as the Context the contract view exposes.
     */
    override fun getContext(): Context? = this

    /**
     * Touch events are reported to gesture instrumentation before normal dispatch; the result
     * comes from super.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * A property initializer, so it is already set during construction, before initView registers
     * it. A pull from the top shows the stored refresh time; a pull from the bottom clears the
     * label, since loading more pages saves no time.
     */
    private val pullEventListener = PullToRefreshBase.OnPullEventListener<RecyclerView> { refreshView, state, direction ->
        when (direction) {
            PullToRefreshBase.Mode.PULL_FROM_START -> {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(FMFSharedPreferenceManager.getString(lastUpdateTimeKey, ""))
            }
            else -> {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching lets the presenter drop its reference to this destroyed view.
        presenter?.detachView()
    }

    /**
     * Reads the item from the activity's own adapter rather than the adapter parameter; the cast
     * skips positions whose item is not a BroadCastContent.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (this.adapter?.getItem(position) as? BroadCastContent)?.let {
            val params = HashMap<String, String?>()
            params["prod"] = AppConfig.getProd()
            params["link"] = it.messageLink
            params["mId"] = it.messageId
            params["param"] = it.messageParameter
            params["title"] = it.subject

            // The bi parameter is added only for a non-empty planId. For example, planId 42 gives
            // {"sId":"42"}.
            if (!TextUtils.isEmpty(it.planId)) {
                params["bi"] = "{\"sId\":\"${it.planId}\"}"
            }

            MessageIntentRouter.autoIntent(this, params)
            this.adapter?.notifyDataSetChanged()

            // 未读消息
            if ("0" == it.readState) {
                // Only unread items reach this block, so tapping the same item again sends no
                // second read request and does not decrement the counter twice.
                it.readState = "1"
                ComponentsRequestCenter.markMessageRead(it.messageId)
                UnreadMsgManager.decrementUnreadNum(NotifyType.Service)
            }
        }
    }

    /**
     * Reports the key code to action instrumentation, then keeps the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lifecycle overrides below wrap each super call in begin and end instrumentation calls;
     * onStop reports once, before super.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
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
}
