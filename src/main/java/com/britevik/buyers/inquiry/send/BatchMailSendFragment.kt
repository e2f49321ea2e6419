/*
 * Sends one inquiry to several products at once, as a batch form of the mail-send screen. Product
 * records come lazily from the host activity's intent extra "products_info" and feed every derived
 * value: comma-joined product and company id strings for analytics and push reporting, and the row
 * of product thumbnails built in bindViews. bindViews hides the parent's single-product sections,
 * fills the recipient summary and sets productId to the first product. onCreateView must assign
 * rootView before the lazy view lookups are first read, since each resolves through it once and
 * caches the result, null included.
 */
package com.britevik.buyers.inquiry.send

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.inquiry.R
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.MailProductInfo
import com.britevik.components.module.push.PushBehaviorType
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.jetbrains.anko.find

@NBSInstrumented
class BatchMailSendFragment : MailSendFragment() {

    /**
     * Read from the intent on first access and cached, so later changes to the intent are not
     * seen.
     */
    private val productInfoList by lazy { fetchProductInfos() }

    private val productInfoLayout by lazy {
        rootView?.find<LinearLayout>(R.id.ll_product)
    }

    private val mailtoTitle by lazy {
        rootView?.find<TextView>(R.id.tv_mail_to_title)
    }

    /**
     * Returns an empty list when there is no activity, the extra is absent or it cannot be read,
     * so callers never see null.
     */
    private fun fetchProductInfos(): List<MailProductInfo> {
        return activity?.intent?.let { intent ->
            if (intent.hasExtra("products_info")) {
                activity?.intent?.getParcelableArrayListExtra<MailProductInfo>("products_info") ?: emptyList()
            } else {
                emptyList()
            }
        } ?: emptyList()
    }

    override fun isBatchMode() = true

    /**
     * Ids go out comma-joined, e.g. products A and B from one supplier X give "A,B" and "X,X".
     */
    override fun buildAnalyticsParams(): FasEventParams {
        return FasEventParams().apply {
            pgType = "105"
            pgSubtype = "10501"
            pgProductId = productIdsString
            pgCompanyId = companyIdsString
        }
    }

    /**
     * Records one behavior event per product with a non-empty id, then one push behavior with all
     * ids; an empty id still leaves an empty segment in the joined string.
     */
    override fun reportInquiryView() {
        productInfoList.forEach {
            if (!TextUtils.isEmpty(it.productId)) {
                AnalyticsManager.recordBehavior("Q", "E", it.productId)
            }
        }
        ComponentsRequestCenter.postBehaviorForPush(
            PushBehaviorType.SEND_INQUIRY.toString(),
            productIdsString
        )
    }

    /**
     * Recomputed on every read; duplicate company ids are kept, one entry per product, in list
     * order.
     */
    val companyIdsString: String
        get() = productInfoList.joinToString(separator = ",") { it.companyId }

    val productIdList: List<String>
        get() = productInfoList.map { it.productId }

    val productIdsString: String
        get() = productInfoList.joinToString(separator = ",") { it.productId }

    override fun bindViews(root: View) {
        super.bindViews(root)
        editLayout?.visibility = View.GONE
        textLayout?.visibility = View.GONE
        tagLayout?.visibility = View.GONE
        shortcutGrid?.visibility = View.GONE
        productInfoList.forEachIndexed { index, it ->
            val itemView =
                LayoutInflater.from(context).inflate(
                    R.layout.mail_send_batch_product_item,
                    productInfoLayout,
                    false
                )
            val productImageView = itemView.find<ImageView>(R.id.iv_product)
            val productNameView = itemView.find<TextView>(R.id.tv_product_name)
            ImageLoaderHelper.loadImageWithOptions(
                context,
                it.productImage,
                productImageView,
                ImageLoaderHelper.cornerTransformPlaceholder(DensityUtil.dp2px(4))
            )
            productNameView.text = it.productName
            // Inflating against productInfoLayout without attaching gives the item that
            // container's layout params, which this cast relies on.
            val layoutParams = itemView.layoutParams as LinearLayout.LayoutParams
            // The first item gets a 16dp leading margin and the others 5dp, and the last gets 16dp
            // trailing. One product gets 16dp on both sides; three get 16/5, 5/5 and 5/16.
            layoutParams.marginStart = if (index == 0) DensityUtil.dp2px(16) else DensityUtil.dp2px(5)
            layoutParams.marginEnd =
                if (index == productInfoList.size - 1) DensityUtil.dp2px(16) else DensityUtil.dp2px(5)
            itemView.layoutParams = layoutParams
            productInfoLayout?.addView(itemView)
        }
        mailtoTitle?.visibility = View.GONE
        // Suppliers are counted by grouping on companyId, so 3 products from 2 companies fill the
        // string with 3 and 2.
        toValueView?.text = getString(
            R.string.ToX_X1d_products_from_X2d_supplierXsX,
            productInfoList.size,
            productInfoList.groupBy { it.companyId }.size
        )
        // An empty list leaves productId as an empty string rather than null.
        val productId = productInfoList.firstOrNull()?.productId ?: ""
        this.productId = productId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The begin/end calls bracket each lifecycle step for the instrumentation agent; any super
        // call must stay between them.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        rootView = inflater.inflate(R.layout.fragment_mail_send_batch, container, false)
        val view = rootView
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

}
