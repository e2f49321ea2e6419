/*
 * Fills an order card's views from an order info object or, when that is null, switches the card
 * to a failed state with a retry action. Every view is injected through the constructor. The
 * updateView lambda, which has the same shape as CardViewUpdater.addOrUpdateCardView, reports
 * whether the card should be shown. Click listeners come from the delegate, and the retry handler
 * shows a spinner and posts a reload notice for msgSvrId.
 */
package com.britevik.tm.config.delegate

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.button.view.FutureButton
import com.britevik.tm.R
import com.britevik.tm.module.OrderCardInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils

@NBSInstrumented
class OrderCardRefresher(
    private val progressBar: ProgressBar,
    private val refreshIcon: ImageView,
    private val delegate: TMMsgCardDelegate,
    private val context: Context,
    private val tvLoadStatus: TextView,
    private val updateView: (View, Boolean) -> Unit,
    private val orderView: View,
    private val orderLayout: LinearLayout,
    private val loadFailedLayout: FrameLayout,
    private val safeTradeIcon: ImageView,
    private val orderStateText: TextView,
    private val sampleText: TextView,
    private val viewAllLayout: LinearLayout,
    private val viewAllText: TextView,
    private val amountText: TextView,
    private val businessIdText: TextView,
    private val confirmButton: FutureButton,
    private val payButton: FutureButton,
    private val productList: RecyclerView,
    private val msgSvrId: String
) {

    fun renderOrderCard(info: OrderCardInfo?) {
        // Null info is the failure path: the spinner turns off, the refresh icon turns on, and the
        // failed-status text is wired to retry through showLoadingAndRefresh.
        if (info == null) {
            progressBar.visibility = View.GONE
            refreshIcon.visibility = View.VISIBLE
            delegate.showLoadFailedTextStatic(context, tvLoadStatus) { showLoadingAndRefresh(view = it) }
            updateView(orderView, false)
        } else {
            orderLayout.visibility = View.VISIBLE
            loadFailedLayout.visibility = View.GONE
            // The icon shows when either flag is set; isSafeTrade is applied last, so when both
            // flags are set its image wins.
            safeTradeIcon.visibility = if (info.isSafeTrade || info.isSafeReceive) View.VISIBLE else View.GONE
            if (info.isSafeReceive) {
                safeTradeIcon.setImageResource(R.drawable.ic_trade_gp)
            }
            if (info.isSafeTrade) {
                safeTradeIcon.setImageResource(R.drawable.ic_trade_guarantee)
            }
            orderStateText.text = info.orderStateMsg
            sampleText.visibility = if (info.isSample) View.VISIBLE else View.GONE
            // Elvis binds before the comparison, so null products count as 0; for example, 4
            // products show the view-all row and 3 hide it.
            viewAllLayout.visibility = if (info.products?.size ?: 0 > 3) View.VISIBLE else View.GONE
            viewAllText.text = context.getString(R.string.View_Allx_products, info.products?.size.toString())
            amountText.text = info.totalAmount(context)
            businessIdText.text = info.orderBusinessId
            confirmButton.text = info.getConfirmReceiveDesc(context)
            // Each button is hidden when its description is null or empty, so only applicable
            // actions appear.
            confirmButton.visibility = if (info.getConfirmReceiveDesc(context).isNullOrEmpty()) View.GONE else View.VISIBLE
            payButton.text = info.getPayDesc(context)
            payButton.visibility = if (info.getPayDesc(context).isNullOrEmpty()) View.GONE else View.VISIBLE
            // The pay, confirm and whole-card listeners share the order id and sample flag and
            // differ only in their trailing string arguments.
            payButton.setOnClickListener(
                delegate.getOrderClickListener(
                    context,
                    info.orderBusinessId.orEmpty(),
                    info.isFlatSample,
                    "1"
                )
            )
            confirmButton.setOnClickListener(
                delegate.getOrderClickListener(
                    context,
                    info.orderBusinessId.orEmpty(),
                    info.isFlatSample,
                    "0",
                    "1"
                )
            )
            orderLayout.setOnClickListener(
                delegate.getOrderClickListener(
                    context,
                    info.orderBusinessId.orEmpty(),
                    info.isFlatSample
                )
            )
            // Touches on the product list are replayed on the order layout, so tapping a product
            // row still reaches the card's click listener; the layout's return value decides
            // whether the touch is consumed.
            productList.setOnTouchListener { _, motionEvent -> orderLayout.onTouchEvent(motionEvent) }
            productList.layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            // A new layout manager and adapter are set on every render, replacing any previous
            // product list.
            productList.adapter =
                OrderProductAdapter(R.layout.item_order_product, info.products)
            updateView(orderView, true)
        }
    }

    @SensorsDataInstrumented
    private fun showLoadingAndRefresh(view: View) {
        NBSActionInstrumentation.onClickEventEnter(orderView)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        progressBar.visibility = View.VISIBLE
        refreshIcon.visibility = View.GONE
        tvLoadStatus.text = context.getString(R.string.loading)
        updateView(orderView, false)
        MessageUtils.postReloadNotice(msgSvrId)
        NBSActionInstrumentation.onClickEventExit()
    }
}
