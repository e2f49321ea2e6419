package com.britevik.buyers.widget.product.detail.active

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ToastUtil
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailRatingInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailShippingInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailSuggestRFQ
import com.britevik.buyers.widget.product.detail.module.http.EuResponsiblePerson
import com.britevik.buyers.widget.product.detail.module.http.LogisticListContent
import com.britevik.buyers.widget.product.detail.module.http.ProductRatingContent
import com.britevik.buyers.widget.product.detail.module.http.ProductTopRankResponse
import com.britevik.components.module.ProductCoupon
import com.britevik.components.module.ProductCouponContent
import com.britevik.components.module.meeting.MeetingStartContent
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.utils.ShareDialogHelper
import com.britevik.components.view.CallUsView
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.ShareType
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.share.content.ProductShareContent
import expand.ProductExpand
import kotlin.jvm.internal.Ref

/**
 * The product detail page inside ProductDetailActivity: the product's rows (overview, supplier, shipping, attributes,
 * packaging, reviews, description) and the recommended products in one list, with tabs that jump to the description
 * and the recommendations, and the contact bar (chat, contact supplier, order a sample).
 */
class ActiveProductDetailFragment : BaseCacheViewFragment(), ActiveProductDetailContract.View2 {

    private val presenter: ActiveProductDetailContract.Presenter = ActiveProductDetailPresenter()
    private var onCallUsChanged: ((Boolean) -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    private var actions: ActiveProductDetailActions? = null

    var productAdapter: ActiveProductDetailAdapter? = null

    /** Whether the product's supplier takes calls (the call-us entry shows). */
    var callSupplierFlag = false

    /** The call-us entry over the list; it folds once the list has scrolled two screens. */
    val contentHost: CallUsView by lazy { requireView().findViewById(R.id.product_detail_call_us) }

    /** Where an added product flies to: the compare entry of the title bar. */
    val compareTarget: View? get() = view?.findViewById(R.id.product_detail_compare)

    /** The view the flying image is drawn over. */
    val compareSource: ViewGroup? get() = view as? ViewGroup

    fun setOnCallUsChanged(callback: (isAuthorization: Boolean) -> Unit) {
        onCallUsChanged = callback
    }

    fun scrollToPosition(position: Int) {
        if (position >= 0) {
            (recyclerView?.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_product_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        recyclerView = view.findViewById<RecyclerView>(R.id.product_detail_list).apply {
            addOnScrollListener(CallSupplierScrollListener(Ref.IntRef(), this@ActiveProductDetailFragment))
        }
        view.findViewById<View>(R.id.product_detail_back).setOnClickListener { activity?.onBackPressed() }
        view.findViewById<View>(R.id.product_detail_tab_overview).setOnClickListener { scrollToPosition(0) }
        view.findViewById<View>(R.id.product_detail_share).setOnClickListener { shareProduct() }
        view.findViewById<View>(R.id.product_detail_compare).setOnClickListener {
            router.Router.getInstance().buildRouteMeta("CompareTableActivity").navigate(this)
        }
        presenter.loadProductDetail(lifecycleScope, arguments?.getString("productId"), arguments?.getString("sampleactivityid"))
        presenter.loadCompanyInfo(arguments?.getString("comId"), false)
    }

    override fun onPause() {
        super.onPause()
        productAdapter?.onHostPause()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        productAdapter?.onOverviewActivityResult(requestCode, resultCode, data)
    }

    override fun showTagDataList(dataList: ArrayList<ProductDetailAdapterType>, tagsString: String?) {
        val content = presenter.productContent ?: return
        val view = view ?: return
        val eventImpl = ActiveProductDetailActions(content, this)
        actions = eventImpl
        val fromTm = arguments?.getBoolean("fromTm") ?: false
        val adapter = ActiveProductDetailAdapter(
            this, dataList, arguments?.getString("sampleactivityid"), eventImpl,
            arguments?.getBoolean("fromFavorite") ?: false, content.companyInfo?.memberType,
            eventImpl.sampleOrderClickListener(true, fromTm), content.isCustomize()
        ).apply {
            suggestRfq = ProductDetailSuggestRFQ().apply { productName = content.productName }
            setOnItemChildClickListener { _, _, _ -> toggleCompare() }
        }
        productAdapter = adapter
        recyclerView?.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = adapter.getSpanSize(position)
            }
        }
        recyclerView?.adapter = adapter
        view.findViewById<View>(R.id.product_detail_tab_details).setOnClickListener { view.post(TabChangeFirstRunnable(this, adapter)) }
        view.findViewById<View>(R.id.product_detail_tab_recommend).setOnClickListener { view.post(TabChangeThirdRunnable(this, adapter)) }
        view.findViewById<View>(R.id.product_detail_contact_supplier).setOnClickListener(eventImpl.contactClickListener)
        view.findViewById<View>(R.id.product_detail_chat).setOnClickListener { openChat() }
        view.findViewById<View>(R.id.product_detail_start_order).apply {
            visibility = if (content.isShowOrderSample) View.VISIBLE else View.GONE
            setOnClickListener(eventImpl.sampleOrderClickListener(false, fromTm))
        }
        view.findViewById<View>(R.id.product_detail_foot_layout).visibility = View.VISIBLE
        CallSupplierFlagCallback(this).invoke(content.isShowCallEntrance())
        contentHost.visibility = if (callSupplierFlag) View.VISIBLE else View.GONE
        if (callSupplierFlag) {
            contentHost.setOnClickListener { ChatManager.startChatWithEntrance(context, content.companyInfo?.companyId, "RtcCall") }
            contentHost.playEntranceAnimation()
        }
        onCallUsChanged?.invoke(content.isBuyerCanTrade)
    }

    override fun showDataList(dataList: ArrayList<ProductDetailAdapterType>?) {
        val recommend = dataList ?: return
        productAdapter?.addRecommendList(recommend, false)
    }

    override fun showRating(content: ProductRatingContent?) {
        productAdapter?.data?.forEachIndexed { index, item ->
            if (item is ProductDetailRatingInfo) {
                item.ratingInfo = content
                productAdapter?.notifyItemChanged(index)
            }
        }
    }

    override fun showLogisticList(content: LogisticListContent) {
        productAdapter?.data?.forEachIndexed { index, item ->
            if (item is ProductDetailShippingInfo) {
                item.logistics = content
                productAdapter?.notifyItemChanged(index)
            }
        }
    }

    override fun showCouponList(couponlsit: ArrayList<ProductCoupon>) {
        presenter.productContent?.newCoupons = couponlsit
        refreshContent()
    }

    override fun showCouponContent(content: ProductCouponContent) {
        refreshContent()
    }

    override fun showResponsiblePerson(euResponsiblePerson: EuResponsiblePerson) {
        val adapter = productAdapter ?: return
        // The responsible person follows the product's own rows, ahead of the recommended products.
        val details = adapter.indexOfItemType(ProductDetailAdapterType.details)
        adapter.addData(if (details >= 0) details + 1 else adapter.data.size, euResponsiblePerson)
    }

    override fun showOnlineStatus(onlineStatus: Boolean) {
        view?.findViewById<View>(R.id.product_detail_chat_online)?.visibility = if (onlineStatus) View.VISIBLE else View.GONE
    }

    override fun showTopRank(topRankResponse: ProductTopRankResponse?) {
        productAdapter?.updateRankInfo(topRankResponse?.content)
    }

    override fun showMeetingStart(content: MeetingStartContent?, isAutoCheck: Boolean) {
        // A supplier that is live now shows the live entry; it opens the live room.
        view?.findViewById<View>(R.id.product_detail_live)?.apply {
            visibility = if (content?.liveId.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { OpenLiveRoomAction(content, this@ActiveProductDetailFragment).invoke() }
        }
    }

    override fun refreshContent() {
        productAdapter?.notifyDataSetChanged()
    }

    override fun showMessage(msg: String?) {
        ToastUtil.showText(context, msg)
    }

    override fun showInfoMessage(msg: String?) {
        ToastUtil.showText(context, msg)
    }

    override fun showErrorMessage(errMsg: String?) {
        ToastUtil.showText(context, errMsg)
    }

    override fun showErrorDialog(errMsg: String?, isAutoCheck: Boolean) {
        // the page's own check on opening (false) stays quiet; one the user asked for tells its error
        if (isAutoCheck) ToastUtil.showText(context, errMsg)
    }

    override fun showErrorCode(errorCode: String?, errMsg: String?) {
        showRequestError(errorCode, errMsg)
    }

    override fun showRequestError(errorCode: String?, errMsg: String?) {
        view?.findViewById<TextView>(R.id.product_detail_error)?.apply {
            visibility = View.VISIBLE
            text = errMsg ?: getString(R.string.Retry)
            setOnClickListener {
                visibility = View.GONE
                presenter.loadProductDetail(lifecycleScope, arguments?.getString("productId"), arguments?.getString("sampleactivityid"))
            }
        }
    }

    private fun toggleCompare() {
        val content = presenter.productContent ?: return
        if (content.isCompared) {
            CompareProductManager.removeProductFromCompare(context, content.productId, CompareOffCallback(content, this))
        } else {
            CompareProductManager.addProductToCompare(context, content.productId, CompareOnCallback(content, this))
        }
    }

    private fun openChat() {
        val content = presenter.productContent ?: return
        val productExpand = ComponentsExpandManager.findExpandListener(ProductExpand::class.java)
        productExpand.logChatEntry()
        ChatManager.startChatInternal(
            context, content.companyInfo?.companyId, content.productId, productExpand.buildChat(content, null)
        )
    }

    private fun shareProduct() {
        val content = presenter.productContent ?: return
        val activity = activity ?: return
        ShareDialogHelper.showShareDialog(
            activity,
            ProductShareContent().withProductName(content.productName).withCompanyName(content.companyInfo?.companyName)
                .withContent(
                    ShareDataContent().withWebUrl(content.webAddress).withPicUrl(content.productImage?.firstOrNull())
                        .withShareType(ShareType.URL)
                ),
            ProductShareListener(content, activity)
        )
    }
}
