/*
 * Shows the user's earned points records for one month as a paged pull-to-refresh list, under a
 * header with the month name and its points total. onActivityCreated sets up the views and asks
 * for page 1. requestRecords calls AdvertApi, and its callback fills months, records and the
 * header, then switches the screen between loading, content, empty and network-error states. The
 * fields page, selectedMonth, records and months are shared by the callback, the refresh listeners
 * and the month picker. Each path that starts over sets page to 1 before it requests.
 */
package com.britevik.buyers.activity.home.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.home.points.Month
import com.britevik.buyers.activity.module.home.points.PointsRecord
import com.britevik.buyers.activity.module.home.points.PointsRecordsRsp
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.SingleChoiceDialog as ListPickerDialog
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.pulltorefresh.PullToRefreshBase
import com.britevik.widget.pulltorefresh.PullToRefreshRecyclerView

import app.util2.ToastUtil

class PointsEarnedFragment : BaseFragment() {
    private var rootView: View? = null

    /**
     * These lazy lookups go through view the first time they are used. They must not be touched
     * before onCreateView has returned a view, because the cast of a null view would throw.
     */
    private val listView: PullToRefreshRecyclerView by lazy { view?.findViewById<View>(R.id.list_view) as PullToRefreshRecyclerView }
    private val monthView: TextView by lazy { view?.findViewById<View>(R.id.tv_month) as TextView }
    private val monthPointsView: TextView by lazy { view?.findViewById<View>(R.id.tv_month_points) as TextView }
    private val pointsNameView: TextView by lazy { view?.findViewById<View>(R.id.tv_earned_month) as TextView }
    private val statusView: BuyerPageEmptyView by lazy { view?.findViewById<View>(R.id.ev_status) as BuyerPageEmptyView }
    private val progressBar: BuyerProgressBar by lazy { view?.findViewById<View>(R.id.progressbar_layout) as BuyerProgressBar }
    private val headView: View by lazy { view?.findViewById<View>(R.id.cl_head) as View }

    /**
     * The adapter holds this same list. It is changed in place and never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    private val records = mutableListOf<PointsRecord>()
    /**
     * Stays null until a response sets it. A null month sends an empty monthKey, and the callback
     * then picks the first month the server lists.
     */
    private var selectedMonth: Month? = null
    private val months = mutableListOf<Month>()

    private val recyclerView: RecyclerView by lazy { listView.refreshableView }

    // Next page to request; reset to 1 on refresh or month change
    private var page = 1

    private fun showNetworkError() {
        headView.visibility = View.GONE
        listView.mode = PullToRefreshBase.Mode.DISABLED
        statusView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        listView.visibility = View.GONE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
    }

    private fun showEmpty() {
        headView.visibility = View.VISIBLE
        listView.mode = PullToRefreshBase.Mode.DISABLED
        statusView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        listView.visibility = View.GONE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.PointsRecordsNoResult)
    }

    /**
     * page is read both for the request and, later, in the callback. Example: page 1 succeeds,
     * replaces records and moves page to 2. A pull-up then asks for page 2 and appends its rows.
     */
    private fun requestRecords(month: Month?) {
        val currentMonthKey = month?.monthKey.orEmpty()
        AdvertApi.getPointsRecords(
            pageNum = "$page",
            monthKey = currentMonthKey,
            needQueryMonth = true,
            object : LambdaCallback<PointsRecordsRsp>(
                null,
                { response ->
                    listView.onRefreshComplete()
                    val data = response.content
                    if (data != null && data.list.isNotEmpty()) {
                        months.clear()
                        months.addAll(data.queryMonths)
                        monthPointsView.text = data.totalPoints
                        selectedMonth = month ?: data.queryMonths[0]
                        monthView.text = selectedMonth?.monthText ?: ""

                        // Page 1 replaces the shown rows and later pages append to them.
                        if (page == 1) {
                            records.clear()
                            records += data.list
                        } else {
                            records += data.list
                        }
                        recyclerView.adapter?.notifyDataSetChanged()
                        showContent()

                        // page moves on only after a non-empty result. After an empty or failed
                        // request, the next pull-up asks for the same page again.
                        page++
                    } else {
                        // An empty result on a later page only ends the refresh. The records
                        // already shown stay on screen.
                        if (page == 1) {
                            showEmpty()

                            // The header is still filled on an empty first page, because showEmpty
                            // keeps the head visible and the user can pick another month from it.
                            if (data != null) {
                                months.clear()
                                months.addAll(data.queryMonths)
                                monthPointsView.text = data.totalPoints
                                selectedMonth = month ?: data.queryMonths[0]
                                monthView.text = selectedMonth?.monthText ?: ""
                            }
                        }
                    }
                },
                { _, message ->
                    selectedMonth = month
                    listView.onRefreshComplete()
                    // Only a failure on the first page replaces the list with the error view. A
                    // later page failure leaves the list and just shows the toast.
                    if (page == 1) {
                        showNetworkError()
                    }
                    ToastUtil.showText(context, message)
                }
            ) {}
        )
    }

    private fun initViews() {
        pointsNameView.text = getString(R.string.Points_Earned_This_MonthX)
        val adapter = PointsRecordsAdapter(earned = true, records)

        listView.mode = PullToRefreshBase.Mode.BOTH
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        monthView.setOnClickListener { showMonthPicker() }
        listView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            // Pull-up keeps the current page, which the last success already moved to the next
            // one.
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                requestRecords(selectedMonth)
            }

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                page = 1
                requestRecords(selectedMonth)
            }
        })
        // The retry button in the status view reuses the current page and month.
        statusView.setButtonOnClickListener {
            showLoading()
            requestRecords(selectedMonth)
        }
    }

    private fun showContent() {
        headView.visibility = View.VISIBLE
        listView.mode = PullToRefreshBase.Mode.BOTH
        statusView.visibility = View.GONE
        progressBar.visibility = View.GONE
        listView.visibility = View.VISIBLE
    }

    private fun showMonthPicker() {
        context?.let {
            val monthPicker = ListPickerDialog(
                it,
                months,
                months.indexOf(selectedMonth)
            ) { item ->
                item.monthText
            }
            // The chosen month is passed straight to the request. selectedMonth changes only in
            // the callback.
            monthPicker.setSelectListener { month ->
                showLoading()
                page = 1
                requestRecords(month)
            }
            monthPicker.show()
        }
    }

    private fun showLoading() {
        // Turning off pull-to-refresh while loading keeps the user from starting a second request
        // from the list.
        listView.mode = PullToRefreshBase.Mode.DISABLED
        progressBar.visibility = View.VISIBLE
        listView.visibility = View.GONE
        statusView.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        showLoading()
        // Reset because the fields outlive a view recreation, and the first request must replace
        // any old rows.
        page = 1
        requestRecords(selectedMonth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is kept and reused across view recreations
        if (rootView == null) {
            // The layout is inflated once and then reused. attachToRoot is false, so the
            // fragment's container adds the view itself.
            rootView = inflater.inflate(R.layout.fragment_points_earned, container, false)
        }
        return rootView
    }
}
