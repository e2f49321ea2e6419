/*
 * Opens a bottom sheet, both limited to and starting at 60% of the screen height, that lists the
 * related products of a video. The content is inflated and the dialog shown first; only then are
 * the list, progress, empty and network-error views looked up in the dialog, and an empty adapter
 * attached. A local loader shows progress, then its request callback leaves the progress bar, the
 * empty view or the error panel visible, with rows filled in only on success. The empty view's
 * button and the refresh frame both run the loader again.
 */
package com.britevik.buyers.home.feature.video.v2.detail

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.home.R
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.video.v2.detail.FeatureRelatedVideoResp
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.widget.common.activity.BaseCompatActivity

object RelatedProductsDialog {

    fun show(activity: Activity?, videoId: String?, comId: String?, sourceType: String?) {
        // Nothing is shown unless CommonUtil2 reports the activity as alive.
        if (!CommonUtil2.isActivityAlive(activity)) return
        // lateinit lets the close listener capture dialog before show() assigns it below; the
        // close button can only be tapped once the dialog is showing.
        lateinit var dialog: FutureCustomBottomSheetDialog
        val builder = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(activity!!)
            .setMaxHeightRatio(0.6)
            .setInitialHeightRatio(0.6)
        // The view is inflated with no parent because the builder hosts it as the dialog content.
        val view = LayoutInflater.from(activity).inflate(R.layout.widget_home_dialog_feature_video_detail_related_products, null)
        val tvClose = view.findViewById<TextView>(com.britevik.components.R.id.tv_close)
        if (activity is BaseCompatActivity) {
            // The close button gets click code "47" with pos_id "unfold".
            FASDataManager.postClickProperties(activity, tvClose, FASElementContent(
                refer = "related_products",
                button = "47",
                pos_id = "unfold",
                reserve2 = videoId,
                reserve3 = sourceType
            ))
        }
        tvClose.setOnClickListener { dialog?.dismiss() }

        dialog = builder.setContentView(view).show()
        // The lookups go through the dialog after show(), and each result is nullable, which is
        // why every use below has a safe call.
        val rvRelatedProducts = dialog.findViewById<RecyclerView>(R.id.rv_related_products)
        val progress = dialog.findViewById<BuyerProgressBar>(R.id.progress)
        val viewEmpty = dialog.findViewById<BuyerPageEmptyView>(R.id.view_empty)
        val llNetError = dialog.findViewById<LinearLayout>(R.id.ll_net_error)
        val flRefresh = dialog.findViewById<FrameLayout>(R.id.fl_refresh)
        rvRelatedProducts?.layoutManager = LinearLayoutManager(activity)
        // The adapter starts empty; setNewData replaces its rows when a request succeeds.
        val adapter = FeatureVideoRelatedProductsAdapter(videoId, sourceType, emptyList())
        rvRelatedProducts?.adapter = adapter

        // Each call resets the view to the loading state before the request is made, so a retry
        // hides any earlier empty view or error panel.
        fun getRelatedProds() {
            progress?.visibility = View.VISIBLE
            viewEmpty?.visibility = View.GONE
            llNetError?.visibility = View.GONE
            HomeRequestCenter.getRelatedProds(videoId, comId, object : DefaultCallback<FeatureRelatedVideoResp>() {
                override fun onMicSuccess(rspObj: FeatureRelatedVideoResp) {
                    // A response that arrives after the activity has died or the dialog has closed
                    // is ignored.
                    if (CommonUtil2.isActivityAlive(activity) && dialog.isShowing) {
                        adapter.setNewData(rspObj.content)
                        progress?.visibility = View.GONE
                        // Null or empty content shows the empty view, whose button runs the loader
                        // again.
                        viewEmpty?.visibility = if (rspObj.content.isNullOrEmpty()) View.VISIBLE else View.GONE
                        llNetError?.visibility = View.GONE
                    }
                }

                // A server failure shows the empty view, not the network-error panel.
                override fun onFailure(errorCode: String, errorMsg: String?) {
                    progress?.visibility = View.GONE
                    viewEmpty?.visibility = View.VISIBLE
                    llNetError?.visibility = View.GONE
                }

                // Network errors show the error panel; its refresh frame retries the request.
                override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                    super.onNetworkError(errorCode, errorMsg)
                    progress?.visibility = View.GONE
                    viewEmpty?.visibility = View.GONE
                    llNetError?.visibility = View.VISIBLE
                }
            })
        }

        getRelatedProds()
        // The empty view's status and both retry listeners are set once; every retry reuses the
        // same adapter and views.
        viewEmpty?.showStatus(BuyerPageEmptyView.EmptyStatus.CommonNoResult)
        viewEmpty?.setButtonOnClickListener { getRelatedProds() }  // 重新请求
        flRefresh?.setOnClickListener { getRelatedProds() }
    }
}
