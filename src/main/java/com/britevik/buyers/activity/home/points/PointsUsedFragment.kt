/*
 * Shows a paged list of used-points records for one month, under a header with the month name and
 * its total points. onActivityCreated wires the views, shows the spinner and calls loadPoints.
 * That callback fills the shared records and months lists, sets selectedMonth and picks one of the
 * content, empty or error layouts. Pull-to-refresh, the month picker and the retry button all go
 * back through loadPoints. The page counter decides whether a response replaces or extends the
 * list.
 */
package com.britevik.buyers.activity.home.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.home.points.Month
import com.britevik.buyers.activity.module.home.points.PointsRecord
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.SingleChoiceDialog
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView
import org.jetbrains.anko.support.v4.find
import app.util2.ToastUtil

class PointsUsedFragment : BaseFragment() {

    /**
     * These views are looked up lazily in the fragment's view, so they can only be read after
     * onCreateView has returned rootView.
     */
    private val refreshLayout: PullToRefreshRecyclerView by lazy { find<PullToRefreshRecyclerView>(R.id.list_view) }
    private val monthView: TextView by lazy { find<TextView>(R.id.tv_month) }
    private val monthPointsView: TextView by lazy { find<TextView>(R.id.tv_month_points) }
    private val earnedMonthView: TextView by lazy { find<TextView>(R.id.tv_earned_month) }
    private val emptyStatusView: BuyerPageEmptyView by lazy { find<BuyerPageEmptyView>(R.id.ev_status) }
    private val progressBar: BuyerProgressBar by lazy { find<BuyerProgressBar>(R.id.progressbar_layout) }
    private val headView: View by lazy { find<View>(R.id.cl_head) }

    /**
     * This same list is given to the adapter in initViews, so loadPoints changes it in place and
     * then notifies the adapter.
     */
    private val records = mutableListOf<PointsRecord>()
    /**
     * Refilled from each response's queryMonths and offered as the choices in the month picker.
     */
    private val months = mutableListOf<Month>()
    private val recyclerView: RecyclerView by lazy { refreshLayout.refreshableView }

    /**
     * The next page to request. Fresh loads reset it to 1, and it only grows after a non-empty
     * page is shown: once page 2 has loaded it is 3, and a pull-up asks for 3.
     */
    private var page = 1
    /**
     * Stays null until the first response or error; while it is null the request sends an empty
     * month key.
     */
    private var selectedMonth: Month? = null
    /**
     * Cached so that onCreateView hands back the view it already inflated instead of inflating a
     * new one.
     */
    private var rootView: View? = null

    private fun showNetworkError() {
        headView.visibility = View.GONE
        refreshLayout.mode = PullToRefreshBase.Mode.DISABLED
        emptyStatusView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        refreshLayout.visibility = View.GONE
        emptyStatusView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
    }

    /**
     * Unlike the network error layout, this keeps the header visible, so the month can still be
     * changed when it has no records.
     */
    private fun showEmptyState() {
        headView.visibility = View.VISIBLE
        refreshLayout.mode = PullToRefreshBase.Mode.DISABLED
        emptyStatusView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        refreshLayout.visibility = View.GONE
        emptyStatusView.showStatus(BuyerPageEmptyView.EmptyStatus.PointsRecordsNoResult)
    }

    private fun loadPoints(selectedMonth: Month?) {
        AdvertApi.getPointsRecords(page.toString(), selectedMonth?.monthKey ?: "", false, RecordsRequestCallback({
            refreshLayout.onRefreshComplete()
            val data = it.content
            // A later page that comes back empty only ends the refresh, leaving the records and
            // page as they were.
            if(data == null || data.list.isEmpty()) {
                if(page == 1) {
                    showEmptyState()
                    // the month header is still filled in when the month has no records
                    if (data != null) {
                        months.clear()
                        months.addAll(data.queryMonths)
                        monthPointsView.text = data.totalPoints
                        // With no month requested, the first returned month becomes the selection.
                        this.selectedMonth = selectedMonth ?: data.queryMonths[0]
                        monthView.text = this.selectedMonth?.monthText ?: ""
                    }
                }
                return@RecordsRequestCallback
            }
            months.clear()
            months.addAll(data.queryMonths)
            monthPointsView.text = data.totalPoints
            this.selectedMonth = selectedMonth ?: data.queryMonths[0]
            monthView.text = this.selectedMonth?.monthText ?: ""
            // the first page replaces the records, later pages append to them
            if(page == 1) {
                records.clear()
                records.addAll(data.list)
            } else {
                records.addAll(data.list)
            }
            recyclerView.adapter?.notifyDataSetChanged()
            showContent()
            // Only a page that was shown moves the counter on.
            page++
        }, { _, msg ->
            this.selectedMonth = selectedMonth
            refreshLayout.onRefreshComplete()
            // Only a failed first page replaces the screen; a failed later page keeps the list and
            // only shows the message.
            if(page == 1) {
                showNetworkError()
            }
            ToastUtil.showText(context, msg)
        }))
    }

    private fun initViews() {
        earnedMonthView.text = getString(R.string.Points_Used_This_MonthX)
        val adapter = PointsRecordsAdapter(false, records)
        // BOTH allows pull-down to reload and pull-up to fetch the next page.
        refreshLayout.mode = PullToRefreshBase.Mode.BOTH
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        monthView.setOnClickListener {
            showMonthPicker()
        }

        refreshLayout.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                page = 1
                loadPoints(selectedMonth)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                // page already holds the next page number, so it is not changed here.
                loadPoints(selectedMonth)
            }

        })
        // The retry button reloads with the current page and month; after a first-page failure
        // page is still 1.
        emptyStatusView.setButtonOnClickListener {
            showLoading()
            loadPoints(selectedMonth)
        }
    }

    private fun showContent() {
        headView.visibility = View.VISIBLE
        refreshLayout.mode = PullToRefreshBase.Mode.BOTH
        emptyStatusView.visibility = View.GONE
        progressBar.visibility = View.GONE
        refreshLayout.visibility = View.VISIBLE
    }

    private fun showMonthPicker() {
        // The dialog is only built while the fragment has a context.
        context?.apply {
            val dialog = SingleChoiceDialog<Month>(
                this, months,
                months.indexOf(selectedMonth),
                { it.monthText }
            )
            // Picking a month restarts at page 1; selectedMonth itself changes only in the load
            // callback.
            dialog.setSelectListener {
                showLoading()
                page = 1
                loadPoints(it)
            }
            dialog.show()
        }
    }

    /**
     * The header's visibility is left as it was.
     */
    private fun showLoading() {
        refreshLayout.mode = PullToRefreshBase.Mode.DISABLED
        progressBar.visibility = View.VISIBLE
        refreshLayout.visibility = View.GONE
        emptyStatusView.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before the first load, so the adapter exists when the callback notifies it.
        initViews()
        showLoading()
        page = 1
        loadPoints(selectedMonth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (rootView === null) {
            rootView = inflater.inflate(R.layout.fragment_points_earned, container, false)
        }
        return rootView
    }
}
