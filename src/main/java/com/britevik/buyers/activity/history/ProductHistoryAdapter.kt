/*
 * Shows a mixed list of browsing history and recommended products, mapping each numeric item type
 * to a layout and binding it in convert. All history entries sit in one container row that holds
 * its own three-column grid, the header rows get fixed titles, and the footer row asks the
 * presenter for more history. Recommended rows are filled by bindYmlItem with price, badges, click
 * routing and click analytics. When a recommended row attaches to the window an exposure event is
 * sent, and attaching near the end of a list that ends in a loading row asks the presenter to
 * refresh.
 */
package com.britevik.buyers.activity.history

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.history.ProductHistoryAdapterType
import com.britevik.buyers.activity.module.history.ProductHistoryList
import com.britevik.buyers.activity.module.history.ProductHistoryYMLItem
import com.britevik.buyers.activity.module.history.ProductHistoryYMLLoading
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.db.ProductHistory
import com.britevik.components.utils.AuditUtils
import com.britevik.components.view.SpannableText
import com.britevik.components.view.setAbsoluteSizeSpan
import com.britevik.components.view.setForegroundColorSpan
import com.britevik.components.view.setStyleSpan
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.prirator.frame.common.util.dp
import expand.FlagExpand
import router.Router

/**
 * dataList becomes the adapter's backing data; when presenter is null, load-more and refresh
 * requests are silently skipped; favoriteCallback is handed unchanged to each nested history list
 * adapter.
 */
class ProductHistoryAdapter(dataList: ArrayList<ProductHistoryAdapterType>, private val presenter: ProductHistoryContract.ProductHistoryPresenter?, private val favoriteCallback: ((ProductHistory, Int) -> Unit)? = null) : BaseMultiItemQuickAdapter<ProductHistoryAdapterType, BaseViewHolder>(dataList) {

    init {
        // 1: browsing history header, 4: recommendation header, 6: loading, 7: no more,
        // 3: "more" footer, 2: history list container, 5: recommended product
        addItemType(1, R.layout.item_product_history_text)
        addItemType(4, R.layout.item_product_history_text)
        addItemType(6, R.layout.components_recycler_loading)
        addItemType(7, R.layout.components_recycler_no_more)
        addItemType(3, R.layout.item_product_history_more)
        addItemType(2, R.layout.item_product_history_container)
        addItemType(5, R.layout.item_product_history_yml)
    }

    /**
     * Types 6 and 7 (loading and no more) need no binding beyond their layout, so they have no
     * branch here.
     */
    override fun convert(helper: BaseViewHolder, item: ProductHistoryAdapterType) {
        when (item.itemType) {
            2 -> {
                helper.getView<RecyclerView>(R.id.prod_history_list).let {
                    // A fresh layout manager and adapter are set on every bind, so a recycled
                    // container row never keeps an older history list; the cast assumes every type
                    // 2 item is a ProductHistoryList.
                    it.layoutManager = GridLayoutManager(mContext, 3)
                    val histories = (item as ProductHistoryList).historyList
                    it.adapter = ProductHistoryListAdapter(histories, favoriteCallback)
                    // Only one decoration is meant to be attached, so removing the old one before
                    // adding stops the 5-unit spacing from stacking each time the row is rebound.
                    if (it.itemDecorationCount > 0) {
                        it.removeItemDecorationAt(0)
                    }
                    it.addItemDecoration(ProductHistoryItemDecoration(mContext))
                }

            }
            1 -> {
                helper.setText(R.id.tv_prod_history_title,mContext.getString(R.string.Browsing_history))
            }
            4 -> {
                helper.setText(R.id.tv_prod_history_title, mContext.getString(R.string.Recommended_for_you))
            }
            5 -> {
                bindYmlItem(helper, item as ProductHistoryYMLItem)
            }
            3 -> {
                // The reported position is one-based, so a footer at layout position 3 is logged
                // as position 4.
                FASDataManager.makeClickProperties(
                        context = mContext,
                        view = helper.getView(R.id.tv_prod_history_title),
                        content = FASElementContent(
                                module = "vst_hstry",
                                position = helper.layoutPosition + 1,
                                elementId = "67"
                        )
                )
                helper.getView<TextView>(R.id.tv_prod_history_title).setOnClickListener {
                    presenter?.loadMoreHistory()
                }
            }
        }
    }
    // Recommended products take one span, every other row takes two.
    fun getSpanSize(position: Int): Int {
    // A position with no item also falls through to 2, i.e. a full-width row; with two spans, two
    // recommended products share one row.
    return if (getItem(position)?.itemType == 5) 1 else 2
}
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        // layoutPosition can be -1 or beyond the current data while a holder is being attached, so
        // the range check keeps getItem in bounds.
        if (position in 0 until itemCount) {
            val item = getItem(position)
            if (item is ProductHistoryYMLItem) {
                // This runs on every attach, so a recommended product scrolled out and back in is
                // reported again.
                FASDataManager.trackAppExpo(
                        mContext,
                        FASElementContent(
                                module = "YML",
                                position = position + 1,
                                companyId = item.product?.comId,
                                productId = item.product?.productId
                        )
                )
            }
        }
        // Fires only when the list ends in a loading row, holds more than 20 entries and the
        // attached row is one of the last two, e.g. with 25 entries positions 23 and 24; each
        // qualifying attach calls refreshHistory again.
        if (data[data.size - 1] is ProductHistoryYMLLoading && position > data.size - 3 && data.size > 20) {
            presenter?.refreshHistory()
        }
    }

    /**
     * A null helper leaves every view reference null, so the safe calls below turn into no-ops; a
     * null product leaves the recycled views as the previous bind set them.
     */
    private fun bindYmlItem(helper: BaseViewHolder?, item: ProductHistoryYMLItem) {
        val productIMg: ImageView? = helper?.getView(R.id.iv_product_image)
        val videoTag: View? = helper?.getView(R.id.ic_video_tag)
        val tradeTag: View? = helper?.getView(R.id.ll_trade_tag)
        val expoLiveLayout: View? = helper?.getView(R.id.expo_live_layout)
        val tradeTagIv: ImageView? = helper?.getView(R.id.iv_trade_tag)
        val productNameTv: TextView? = helper?.getView(R.id.tv_product_name)
        val tagLayout: FlexboxLayout? = helper?.getView(R.id.fl_tags)
        val priceTv: TextView? = helper?.getView(R.id.tv_price)
        val moqTv: TextView? = helper?.getView(R.id.tv_moq)
        val asLayout: View? = helper?.getView(R.id.ll_as)
        val asIv: ImageView? = helper?.getView(R.id.iv_as)
        val tradePayLayout: View? = helper?.getView(R.id.ll_trade)
        val tradePayIv: ImageView? = helper?.getView(R.id.iv_trade)
        val infosTv: TextView? = helper?.getView(R.id.tv_infos)
        item.product?.apply {
            ImageLoaderHelper.loadUrl(this.image, productIMg)
            productNameTv?.text = this.name
            // Holders are recycled, so every optional view is hidden first and each check below
            // shows only what this product has.
            priceTv?.visibility = View.GONE
            videoTag?.visibility = View.GONE
            tradeTag?.visibility = View.GONE
            expoLiveLayout?.visibility = View.GONE
            tagLayout?.visibility = View.GONE
            moqTv?.visibility = View.GONE
            asLayout?.visibility = View.GONE
            tradePayLayout?.visibility = View.GONE
            infosTv?.visibility = View.GONE
            if (this.hasVideo == 1) {
                videoTag?.visibility = View.VISIBLE
            }
            priceTv?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(this.prodPrice)) {
                // With price 12.50 and unit Piece the text is "12.50 /Piece"; the styling calls
                // are given only prodPrice, not the combined string.
                val price = if (!TextUtils.isEmpty(this.prodPriceUnit)) "${this.prodPrice} /${this.prodPriceUnit}" else this.prodPrice
                val priceText = SpannableText(price)
                priceText.setForegroundColorSpan(this.prodPrice
                        ?: "", ContextCompat.getColor(mContext, R.color.color_222222))
                priceText.setStyleSpan(this.prodPrice ?: "", Typeface.BOLD)
                priceText.setAbsoluteSizeSpan(this.prodPrice ?: "", 18)
                priceTv?.text = priceText
            } else {
                // With no price, the Negotiable string gets the same colour, bold weight and size
                // 18 as a real price.
                val priceText = mContext.getString(R.string.Negotiable)
                val spannableText = SpannableText(priceText)
                spannableText.setForegroundColorSpan(priceText, ContextCompat.getColor(mContext, R.color.color_222222))
                spannableText.setStyleSpan(priceText, Typeface.BOLD)
                spannableText.setAbsoluteSizeSpan(priceText, 18)
                priceTv?.text = spannableText
            }
            if (!this.minOrderShow.isNullOrBlank()) {
                moqTv?.visibility = View.VISIBLE
                moqTv?.text = this.minOrderShow
            }
            if (AuditUtils.isAudited(auditType)) {
                asLayout?.visibility = View.VISIBLE
                asIv?.setImageResource(R.drawable.ic_supplier_as_new)
            }
            // This loads into the same image as the audited check above, so when both apply the
            // remote logo replaces the built-in badge.
            if (!this.auditLogoUrlV2.isNullOrBlank()) {
                asLayout?.visibility = View.VISIBLE
                ImageLoaderHelper.loadUrl(this.auditLogoUrlV2, asIv)
            }
            // The trade badge needs the company flag, the global trade feature and the enabled
            // FlagExpand listener all at once.
            if (this.comOnlineTradeAble && FeatureUtils.isTradeFeatureEnabled() && ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isEnabled()) {
                // 交易支付
                tradePayLayout?.visibility = View.VISIBLE
                if (this.signLogoInfo?.stServiceLogoUrl.isNullOrEmpty()) {
                    tradePayIv?.setImageResource(R.drawable.ic_sts_logo)
                } else {
                    ImageLoaderHelper.loadUrl(this.signLogoInfo?.stServiceLogoUrl, tradePayIv)
                }
                val imgParams = tradePayIv?.layoutParams
                // stServiceLogoWidth sets the height and stServiceLogoLength the width; a missing
                // or non-numeric value falls back to 18 dp high and 80 dp wide, e.g. "20" gives
                // 20.dp().
                imgParams?.height = this.signLogoInfo?.stServiceLogoWidth?.toIntOrNull()?.dp() ?: 18.dp()
                imgParams?.width = this.signLogoInfo?.stServiceLogoLength?.toIntOrNull()?.dp() ?: 80.dp()
                tradePayIv?.setLayoutParams(imgParams)
            }
            if (!this.getShowInfos().isNullOrBlank()) {
                infosTv?.visibility = View.VISIBLE
                infosTv?.text = this.getShowInfos()
            }
            // The listener closes over this product, so rebinding the holder replaces it with the
            // new product's ids.
            helper?.itemView?.setOnClickListener {
                Router.getInstance().with("ProductDetailActivity")
                        .putAny("productId", this.productId)
                        .putAny("companyId", this.comId)
                        .go(mContext)
            }
            // A null helper logs position 1, since the missing layout position is treated as 0.
            FASDataManager.makeClickProperties(
                    context = mContext,
                    view = helper?.itemView,
                    content = FASElementContent(
                            module = "YML",
                            position = (helper?.layoutPosition ?: 0) + 1,
                            elementId = "30",
                            companyId = this.comId,
                            productId = this.productId
                    )
            )
        }
    }


}
