/*
 * Shows the product's HTML details inside a list item through a CommonWebFragment and, only in AB
 * variant B, clips the item to four screen heights behind a "view more" control. setup() must run
 * first: it finds the fragment, attaches the client, the JS bridge and a layout listener, wires
 * the click, then loads item.detailUrl. When the page finishes, the client calls
 * scheduleHeightCheck, which posts updateCollapseHeight to the item view. savedHeight and the more
 * button's tag are shared by the click handler and updateCollapseHeight; a non-null tag stops any
 * later collapse.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.ProductDetailActivity
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetails
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.module.ABTestConfig
import com.britevik.components.module.ABTestPageType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.webview.CommonWebFragment
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil

/**
 * 专门处理详情中product details内容部分
 */
class ProductDetailWebHolder(
    private val context: Context,
    private val fragmentManager: FragmentManager?,
    private val viewHolder: BaseViewHolder,
    private val item: ProductDetails
) {

    companion object {
        /**
         * Runs script in the page that passes document.body.scrollHeight to the object registered
         * as ProductDetailWebViewInterface.
         */
        private fun checkContentHeight(webView: WebView) {
            webView.loadUrl("javascript:ProductDetailWebViewInterface.checkHeight(document.body.scrollHeight)")
        }
    }

    /**
     * Stays null when fragmentManager is null or the container holds no CommonWebFragment; every
     * later use is null-safe.
     */
    private var webFragment: CommonWebFragment? = null

    private var moreButton: View? = null
    private var collapseLayout: View? = null

    /**
     * Item height captured just before collapsing, which the click handler copies into the more
     * button's tag.
     */
    private var savedHeight = 0


    private val webClient by lazy { DetailWebViewClient(this) }
    /**
     * Looked up once per holder; a null config counts as not variant B.
     */
    private val abTestConfig =
            ABTestConfigHelper.findConfigByPageType(ABTestPageType.PRODUCT_DETAIL_RECOMMEND)

    fun getAbTestConfig(): ABTestConfig? {
        return abTestConfig
    }

    fun setup() {
        webFragment = fragmentManager?.findFragmentById(R.id.fl_product_details_web) as? CommonWebFragment
        webFragment?.setupWeb(
            null,
            "",
            false,
            CommonWebFragment.WebViewProgressType.NONE,
            webClient,
            null,
            false
        )

        webFragment?.webView?.let { webView ->
            webView.layoutParams?.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            webView.addJavascriptInterface(
                WebViewHeightBridge(webFragment?.webView), "ProductDetailWebViewInterface"
            )
            // Fires on every layout pass, so the page height is queried again whenever layout
            // changes, not only after loading.
            webView.viewTreeObserver.addOnGlobalLayoutListener {
                checkContentHeight(webView)
            }

        }

        moreButton = viewHolder.getView(R.id.view_more)
        collapseLayout = viewHolder.getView(R.id.ll_view_more)
        moreButton?.setOnClickListener {
            // Marks the content as expanded by the user, so updateCollapseHeight never collapses
            // it again.
            moreButton?.tag = savedHeight

            viewHolder.itemView.apply {
                val layoutParams = layoutParams

                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
            }
            collapseLayout?.visibility = View.GONE
        }


        // Loading starts after the client, bridge and listeners are attached, so the page's
        // callbacks reach them.
        webFragment?.setUrlAndLoad(item.detailUrl)
    }


    fun scheduleHeightCheck() {
        // Posting defers the check until after the pending layout, so itemView.height reflects the
        // loaded content.
        viewHolder.itemView.post {
            updateCollapseHeight(this)
        }
    }

    // In variant B, content taller than four screen heights is collapsed until "view more" is clicked
    private fun updateCollapseHeight(holder: ProductDetailWebHolder) {
        if (holder.getAbTestConfig()?.isVersionB() == true) {
            val itemHeight = holder.viewHolder.itemView.height
            // Example: a 2000 px screen gives a threshold of 8010; a 9000 px item is fixed at 8000
            // and savedHeight becomes 9000.
            val shouldCollapse = itemHeight > DisplayUtil.getScreenHeight(holder.context) * 4 + 10

            if (shouldCollapse && holder.moreButton?.tag == null) {
                holder.viewHolder.itemView.apply {
                    val layoutParams = layoutParams
                    holder.savedHeight = holder.viewHolder.itemView.height
                    layoutParams.height = DisplayUtil.getScreenHeight(holder.context) * 4
                    this.layoutParams = layoutParams
                }

                holder.collapseLayout?.visibility = View.VISIBLE
            } else if (holder.viewHolder.itemView.height < DisplayUtil.getScreenHeight(holder.context) * 4 - 10) {
                holder.collapseLayout?.visibility = View.GONE
            }
        } else {
            holder.collapseLayout?.visibility = View.GONE
        }

    }

    private class DetailWebViewClient(
        private val holder: ProductDetailWebHolder
    ): BusinessMiddleWareWebClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger.d("DetailsContent", "<onPageFinished> start")

            // The context may be a wrapper, so it is unwrapped; on any other host neither the
            // guide flag nor the height check happens.
            val realActivity = CommonUtil2.unwrapActivity(holder.context)
            if (realActivity is ProductDetailActivity) {
                realActivity.guideShown = true
                holder.scheduleHeightCheck()
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        /**
         * Returning true keeps the WebView from loading the URL itself, so tapped links do not
         * navigate the embedded page; the String overload below does the same.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return true
        }

    }

}
