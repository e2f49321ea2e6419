/*
 * Shows a paged list of order notifications. onCreate builds the presenter and adapter, then
 * initView loads page 1, and the presenter answers through showOrders or showError. Each non-empty
 * page is followed by a type-2 placeholder item. The load-more callback requests another page only
 * while such an item exists, so an empty page ends paging. pageIndex is shared by loadData, the
 * load-more callback and showOrders, which uses it to decide whether to strip the previous
 * placeholder.
 */
package com.britevik.buyers.activity.order

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.order.MyOrderContent
import com.britevik.buyers.activity.module.order.MyOrderLoading
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.module.NotifyType
import com.britevik.components.module.push.MessageType
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.Router
import app.router2.ReactPageRouter
import tracking.ClickTracker
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * MyOrders主页面
 */
@NBSInstrumented
class MyOrdersListActivity : BaseCompatActivity(), MyOrdersContract.View2 {

    /**
     * Views are looked up lazily, so none may be touched before setContentView in onCreate.
     */
    private val backIv by lazy {
        findViewById<ImageView>(R.id.common_title_back_button)
    }
    private val titleTv by lazy {
        findViewById<TextView>(R.id.common_title_name)
    }
    private val myOrdersRl by lazy {
        findViewById<RecyclerView>(R.id.rl_my_orders)
    }
    private val emptyView by lazy {
        findViewById<BuyerPageEmptyView>(R.id.empty_view)
    }
    private val progressBar by lazy {
        findViewById<BuyerProgressBar>(R.id.progressbar_layout)
    }
    private var presenter: MyOrdersPresenter? = null
    private var adapter: MyOrdersListAdapter? = null
    /**
     * One-based page number sent to the presenter; the load-more callback raises it and retry
     * resets it to 1.
     */
    private var pageIndex = 1

    private fun onRetryClick() {
        pageIndex = 1
        loadData()
    }

    private fun initView() {
        titleTv.setText(R.string.My_Orders)
        backIv.setOnClickListener {onBackClick(it) }
        // Runs after onCreate has created the adapter, so the safe call does install the click
        // handler.
        adapter?.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        loadData()
    }

    @SensorsDataInstrumented
    private fun onBackClick(it: View?) {
        // The tracking calls bracket finish() so the click is recorded before the screen closes.
        NBSActionInstrumentation.onClickEventEnter(it)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
        ClickTracker.trackClick(it)
        finish()
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val data = adapter.getItem(position)
        if (data is MyOrderContent) {
            // 如果意图是订单详情和订单dispute
            if (data.messageLink == MessageType.ORDER_DETAIL.value || data.messageLink == MessageType.ORDER_RATING.value) {
                // 标记已读
                if (!data.isReadable) {
                    // An unread row is marked read on the server, in its adapter row and in the
                    // unread counter, so the badge drops once per first open. Already-read rows
                    // skip all three steps.
                    ComponentsRequestCenter.markMessageRead(data.messageId)
                    this@MyOrdersListActivity.adapter?.markItemRead(position)
                    UnreadMsgManager.decrementUnreadNum(NotifyType.MyOrder)
                }
                // Read and unread rows alike navigate to the order page built from the message
                // parameter. Other link types do nothing.
                Router.navigate(this, ReactPageRouter.orderUrl(data.messageParameter))
            }
        }
    }

    /**
     * The reply arrives later in showOrders or showError, which hide the spinner again.
     */
    private fun loadData() {
        progressBar.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        presenter?.loadPage(pageIndex)
    }

    /**
     * Example: an empty first reply into an empty adapter shows the empty view. A null list into
     * an empty adapter shows the list with nothing added.
     */
    override fun showOrders(dataList: List<MyOrderContent>?) {
        progressBar.visibility = View.GONE
        // 列表为空，且加载到空数据，则显示空页面
        if (adapter?.itemCount == 0 && dataList?.isEmpty() == true) {
            emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.NoNotificationYet)
            emptyView.visibility = View.VISIBLE
            myOrdersRl.visibility = View.GONE
        } else {
            // 如果当前没在第一页，移除掉loadingItem(无感加载)
            adapter?.data?.let {
                // The previous batch ends with a placeholder, which is dropped before appending so
                // only one stays at the end. On page 1 nothing is removed.
                if (pageIndex != 1 && it.lastOrNull()?.itemType == 2) {
                    it.remove(it[it.lastIndex])
                }
            }
            emptyView.visibility = View.GONE
            myOrdersRl.visibility = View.VISIBLE
            if (dataList != null) {
                // 如果adapter没有数据，则直接setData
                if (adapter?.itemCount == 0) {
                    // The first batch also gets a placeholder. Later non-empty batches get
                    // MyOrderLoading appended: 10 rows plus 10 new rows gives 21 items, with the
                    // placeholder last.
                    adapter?.setNewData(dataList.plus(MyOrderLoading()))
                } else {
                    // 否则添加数据
                    adapter?.addData(if (dataList.isEmpty()) dataList else dataList.plus(MyOrderLoading()))
                }
            }
        }
    }

    override fun getContext(): Context? {
        return this
    }

    /**
     * The error text goes into the empty view, whose button restarts from page 1. The list's own
     * visibility is left as it was.
     */
    override fun showError(errMsg: String?) {
        progressBar.visibility = View.GONE
        emptyView.setErrorTip(errMsg)
        emptyView.setButtonOnClickListener {
            onRetryClick()
        }
        emptyView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders_list)
        // Attached before initView, because initView calls loadData through it at once.
        presenter = MyOrdersPresenter().apply {
            attachView(this@MyOrdersListActivity)
        }

        val mgr = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        myOrdersRl.layoutManager = mgr
        adapter = MyOrdersListAdapter(ArrayList(), mgr).apply {
            // The adapter calls this when the second-to-last row attaches. An empty page is
            // appended without a placeholder, so after it no type-2 item remains and no further
            // pages are requested.
            loadMoreListener = {
                // 如果有loading，才触发loadMore
                if(data.any { it.itemType == 2 }){
                    pageIndex++
                    presenter?.loadPage(pageIndex)
                }
            }
        }
        myOrdersRl.adapter = adapter
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, this also runs onBackClick, which records the click and
        // calls finish().
        backIv.callOnClick()
    }
    /**
     * The key, touch and lifecycle overrides below only wrap the default behavior with agent
     * instrumentation calls.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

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
