/*
 * Shows a list of related products, one row each, with image, name, price or a negotiable label,
 * and minimum order quantity. Each row has two tap targets: the inquiry button opens the mail
 * screen filled in with the product, and the rest of the row opens product detail. An exposure
 * analytics event is sent each time a row attaches to the window, and click analytics are
 * registered on both tap targets while the row is bound. Every event carries the video id and
 * source type given to the constructor.
 */
package com.britevik.buyers.home.feature.video.v2.detail

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.video.v2.detail.FeatureRelatedVideoItem
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.widget.common.activity.BaseCompatActivity
import router.Router

/**
 * videoId and sourceType are only copied into analytics payloads; the rows come from data.
 */
class FeatureVideoRelatedProductsAdapter(private val videoId: String?, private val sourceType: String?, data: List<FeatureRelatedVideoItem>) :
    BaseQuickAdapter<FeatureRelatedVideoItem, BaseViewHolder>(R.layout.widget_home_item_feature_video_detail_related_product, data) {

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // layoutPosition is zero-based, so the first row reports item_pos 1; item is nullable
        // here, so its ids are read with safe calls.
        val position = holder.layoutPosition
        val item = getItem(position)
        // Expo 埋点
        mContext.let {
            if (it is BaseCompatActivity) {
                // This runs on every attach, so a row scrolled out and back into view is reported
                // again.
                FASDataManager.trackAppExpoActivity(it, FASElementContent(
                    refer = "related_products",
                    item_pos = position + 1,
                    item_id = item?.productId,
                    item_pos2 = item?.companyId,
                    reserve2 = videoId,
                    reserve3 = sourceType
                ))
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: FeatureRelatedVideoItem?) {
        if (helper == null || item == null) return
        val ivProductPic = helper.getView<ImageView>(R.id.iv_product_pic)
        val tvProductName = helper.getView<TextView>(R.id.tv_product_name)
        val tvProductPrice = helper.getView<TextView>(R.id.tv_prod_price)
        val tvMOQ = helper.getView<TextView>(R.id.tv_prod_moq)
        val flSendInquiry = helper.getView<FrameLayout>(R.id.fl_send_inquiry)
        // 加载商品图片
        ImageLoaderHelper.loadUrl(item.prodImgUrl, ivProductPic)
        tvProductName.text = item.productName
        // 价格
        val price = item.price
        val priceUnit = item.priceUnit
        // The price is shown only when both price and unit are present; if either is null or
        // empty, the Negotiable string is shown instead.
        if (price.isNullOrEmpty() || priceUnit.isNullOrEmpty()) {
            tvProductPrice.text = mContext.getString(R.string.Negotiable)
        } else {
            // For example, price "12.50" with unit "Piece" shows a bold dark "12.50" followed by a
            // gray "/Piece".
            tvProductPrice.text = Html.fromHtml("<font color=#222222><strong>${item.price}</strong></font><font color=#888888>/${item.priceUnit}</font>")
        }
        // 起订量
        val minOrderInfo = item.minOrderInfo
        // Both branches set visibility because a recycled holder may still be hidden from an
        // earlier item.
        if (minOrderInfo.isNullOrEmpty()) {
            tvMOQ.visibility = View.GONE
        } else {
            tvMOQ.visibility = View.VISIBLE
            tvMOQ.text = Html.fromHtml("<font color=#222222>${item.minOrderInfo}</font><font color=#888888>${mContext.getString(R.string.XMOQX)}</font>")
        }
        // 发送询盘埋点
        mContext.let {
            if (it is BaseCompatActivity) {
                // The inquiry button uses click code "24", and the whole row uses "30" below.
                FASDataManager.postClickProperties(it, flSendInquiry, FASElementContent(
                    refer = "related_products",
                    button = "24",
                    item_pos = helper.layoutPosition,
                    item_id = item.productId,
                    item_pos2 = item.companyId,
                    reserve2 = videoId,
                    reserve3 = sourceType
                ))
            }
        }
        flSendInquiry.setOnClickListener {
            // Two flags and the image URL are written to shared preferences before the route is
            // built. The mail screen then gets the product name as its subject, plus the company
            // and product ids.
            FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
            FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
            FMFSharedPreferenceManager.putString("thumbUri", item.prodImgUrl)
            Router.getInstance().buildRouteMeta("MailSendActivity")
                .withString("mailSendTarget", "productId")
                .withString("subject", item.productName)
                .withString("companyName", item.companyName)
                .withString("companyId", item.companyId)
                .withString("productId", item.productId)
                .withString("quiry_flag", "1")
                .navigate(mContext)
        }
        // 商品点击埋点
        mContext.let {
            if (it is BaseCompatActivity) {
                FASDataManager.postClickProperties(it, helper.itemView, FASElementContent(
                    refer = "related_products",
                    button = "30",
                    item_pos = helper.layoutPosition,
                    item_id = item.productId,
                    item_pos2 = item.companyId,
                    reserve2 = videoId,
                    reserve3 = sourceType
                ))
            }
        }
        // A row tap passes only the product id to the detail screen.
        helper.itemView.setOnClickListener {
            Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .withString("productId", item.productId)
                .navigate(mContext)
        }
        // The first row gets a 10dp top margin and every other row 1dp. Both cases are set because
        // holders move between positions; if the params are not margin params, nothing changes.
        if (helper.layoutPosition == 0) {
            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dpToPx(mContext, 10f).toInt()
        } else {
            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dpToPx(mContext, 1f).toInt()
        }
    }
}
