/*
 * Shows the user's product browsing history in a two-column grid and lets them favorite items from
 * it. onCreate attaches a history presenter and creates a favorite presenter, then initView shows
 * the progress bar and asks the history presenter to load. The presenter answers through the view
 * callbacks: showHistory builds the adapter and grid once, hideLoading refreshes the adapter from
 * the presenter's list, and markMoreShown removes one row. A favorite tap goes through
 * itemActionCallback, which sends the user to login first if needed, then to toggleFavorite;
 * onProductFavoriteChanged passes the result back to the history presenter.
 */
package com.britevik.buyers.activity.history

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.favorite.FavoriteContract
import com.britevik.buyers.activity.favorite.FavoritePresenter
import com.britevik.buyers.activity.module.history.ProductHistoryAdapterType
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.FavouriteType
import com.britevik.components.module.db.ProductHistory
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import tracking.ClickTracker
import router.Router

@NBSInstrumented
class ProductHistoryActivity : BaseCompatActivity(), ProductHistoryContract.ProductHistoryView, FavoriteContract.ProductFavoriteView {

    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }

    private val historyList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.history_list) }

    private val progressBar: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }

    private val emptyView: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }

    private var presenter: ProductHistoryContract.ProductHistoryPresenter? = null

    private var favoritePresenter: FavoriteContract.FavoriteOperations? = null

    private var adapter: ProductHistoryAdapter? = null

    /**
     * The adapter calls this for a favorite action on a row, and a null history is ignored. A
     * logged-in user toggles at once. Otherwise an after-login action is registered before
     * navigating to the login screen. That action redraws every row and then toggles the same
     * captured item and position.
     */
    private val itemActionCallback: (ProductHistory?, Int) -> Unit = {
        history, pos ->
        if (null != history) {
            if (null != UserManager.getCurrentUser()) {
                favoriteHistory(history, pos)
            } else {
                //calling login
                registerAfterLogin(this) {
                    adapter?.notifyDataSetChanged()
                    favoriteHistory(history, pos)
                }
                Router.getInstance().buildRouteMeta("LoginActivity").navigate(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_history)
        // The presenter must be created before initView, because initView calls loadHistory
        // through the nullable field, and a null presenter would silently skip the load.
        presenter = ProductHistoryPresenter().apply { attachView(this@ProductHistoryActivity) }
        // setPresenter may replace this instance later, but only with a non-null value.
        favoritePresenter = FavoritePresenter(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that was attached in onCreate.
        presenter?.detachView()
    }

    private fun initView() {
        titleView.setText(R.string.Inspired_by_your_history)
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        // The list stays hidden behind the progress bar until showHistory swaps their visibility.
        progressBar.setVisibility(View.VISIBLE)
        historyList.setVisibility(View.GONE)

        presenter?.loadHistory()
    }

    private fun favoriteHistory(data: ProductHistory, position: Int) {
        // Sends the product's id, its name, its current favorite state and the row position to the
        // favorite presenter, with FavouriteType.ProductHome.
        favoritePresenter?.toggleFavorite(data.productId,
                                          FavouriteType.ProductHome,
                                          data.productName,
                                          data.isFavorite(),
                                          position,
                                          true)
    }

    /**
     * Gives a 5f transparent border on all four sides only to items that take one span, meaning
     * one of the two columns. Items of any other span size, such as a row two spans wide, get null
     * and no divider. For example, a product cell in one column gets spacing and a full-width row
     * gets none.
     */
    private fun createItemDecoration(manager: GridLayoutManager): DividerItemDecoration {
        return object : DividerItemDecoration(this@ProductHistoryActivity) {
            private val transparentColor = ContextCompat.getColor(this@ProductHistoryActivity, R.color.transparent)
            override fun getItemSpec(itemPosition: Int): DividerStyle? {

                val spanSize = manager.spanSizeLookup.getSpanSize(itemPosition)
                if (spanSize == 1) {
                    return DividerSpecBuilder().top(true, transparentColor, 5f, 0f, 0f)
                            .bottom(true, transparentColor, 5f, 0f, 0f)
                            .left(true, transparentColor, 5f, 0f, 0f)
                            .right(true, transparentColor, 5f, 0f, 0f).build()
                } else return null
            }
        }
    }

    override fun setPresenter(presenter: FavoriteContract.FavoriteOperations?) {
        if (presenter != null) {
            this.favoritePresenter = presenter
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * The adapter is built only on the first call. Later calls just reset visibility and ignore
     * dataList, so refreshed data arrives through hideLoading instead.
     */
    override fun showHistory(dataList: ArrayList<ProductHistoryAdapterType>) {
        progressBar.setVisibility(View.GONE)
        emptyView.setVisibility(View.GONE)
        historyList.setVisibility(View.VISIBLE)

        adapter?.let {
        } ?: let {
            adapter = ProductHistoryAdapter(dataList, presenter, itemActionCallback)
            historyList.adapter = adapter

            // Uses two columns. Span sizes come from the adapter, with 1 used while the adapter is
            // null.
            val manager = GridLayoutManager(this, 2)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter?.getSpanSize(position) ?: 1
                }
            }

            // Removes the decoration at index 0 before adding the new one, so spacing is not
            // stacked. Only one existing decoration is removed.
            if (historyList.itemDecorationCount > 0) {
                historyList.removeItemDecorationAt(0)
            }
            historyList.addItemDecoration(createItemDecoration(manager))
            historyList.layoutManager = manager
        }
    }

    override fun onProductFavoriteFailure(code: String?, msg: String?) {
    }

    override fun showMoreHistory(dataList: ArrayList<ProductHistoryAdapterType>) {
    }

    override fun onProductFavoriteChanged(position: Int, obj: Any?) {
        // Calling toString on the nullable obj gives the text "null" when obj is null, so the
        // presenter always receives a string.
        presenter?.updateFavorite(position, obj.toString())
    }

    override fun getContext(): Context? {
        return this
    }

    override fun markMoreShown(historyMoreShownPosition: Int) {
        // Removes the adapter row at that position, and does nothing before the adapter exists.
        adapter?.remove(historyMoreShownPosition)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Passes the touch event to the instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun hideLoading() {
        // Replaces the adapter data with the presenter's current list, or with an empty list when
        // there is no presenter. Before showHistory has created the adapter, this has no effect.
        val list = presenter?.getHistoryList() ?: arrayListOf()
        adapter?.setNewData(list)
    }

    override fun showLoading() {
        // Hides the progress bar and shows the empty view with the no-result status. The list's
        // visibility is left as it was.
        progressBar.setVisibility(View.GONE)
        emptyView.setVisibility(View.VISIBLE)
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.ProductHistoryNoResult)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press and then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override wraps its super call in begin and end instrumentation calls,
        // except onStop, which reports once before super.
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
