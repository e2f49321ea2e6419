/*
 * Binds one product from a mail result list into a card cell held by a BaseViewHolder. The cell
 * sits in one of two columns, chosen by leftColumn. Most views are looked up from the holder when
 * the object is built, and two of them are looked up lazily on first use. bind() then fills them
 * in turn: image, name, video and audit badges, online-trade badge, price and minimum order, a
 * click that routes to the product detail screen, and card margins that depend on the column. Each
 * badge, price and min-order view has its visibility set in both branches, so bind() fully decides
 * what the cell shows.
 */
package com.britevik.buyers.inquiry.result.content

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.result.MailResultProductYML
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.ViewUtils
import app.mail.MailView
import router.Router

class MailResultProductItem (
    private val activity: BaseCompatActivity?,
    private val viewHolder: BaseViewHolder,
    private val product: MailResultProductYML,
    private val leftColumn: Boolean
) {

    /**
     * Resolved lazily on first access, unlike the eagerly looked-up views below; bind() reads it
     * only at the margin step.
     */
    private val cardView: CardView by lazy { viewHolder.getView<CardView>(R.id.cv_yml_product_parent) }

    private val videoPlayIcon: ImageView by lazy {
        viewHolder.getView<ImageView>(R.id.iv_tag_video_play)
    }

    private val productImage: ImageView = viewHolder.getView(R.id.product_item_image)

    private val productImage1: ImageView = viewHolder.getView(R.id.product_item_image1)

    private val productImage2: ImageView = viewHolder.getView(R.id.product_item_image2)

    private val onlineTradeImage: ImageView = viewHolder.getView(R.id.online_trade)

    private val supplierTypeLayout: LinearLayout =
        viewHolder.getView(R.id.product_item_supplier_type_linearLayout)

    private val productName: TextView = viewHolder.getView(R.id.product_item_name)

    private val unitPrice = viewHolder.getView<TextView>(R.id.tv_unitPrice)

    private val minOrder = viewHolder.getView<TextView>(R.id.tv_min_order)

    fun bind() {
        ImageLoaderHelper.loadImage(null, product.productImgUrl, productImage)
        productName.text = product.productName

        // A null hasVideo counts as false, so the play icon is hidden.
        if (product.hasVideo == true) {
            videoPlayIcon.visibility = View.VISIBLE
        } else {
            videoPlayIcon.visibility = View.GONE
        }
        // The audit logo view is shown and its image is loaded only when a URL is present.
        if (!product.auditLogoUrlV2.isNullOrEmpty()) {
            productImage2.visibility = View.VISIBLE
            ImageLoaderHelper.loadImage(null, product.auditLogoUrlV2, productImage2)
        } else {
            productImage2.visibility = View.GONE
        }
        // The badge needs both the product's flag (null counts as false) and selection mode as
        // reported by the listener registered for MailView.
        if (product.comOnlineTradeAble == true && ComponentsExpandManager.findExpandListener(MailView::class.java).isInSelectionMode()
        ) {
            onlineTradeImage.visibility = View.VISIBLE
        } else {
            onlineTradeImage.visibility = View.GONE
        }
        val unitPriceText = ComponentsUtils.formatPrice(
            activity,
            product.unitPrice,
            product.price,
            product.priceUnit
        )
        // A null or empty formatted price hides the view with INVISIBLE, which keeps its space in
        // the layout, unlike GONE; min order below works the same way.
        if (!unitPriceText.isNullOrEmpty()) {
            unitPrice.text = unitPriceText
            unitPrice.visibility = View.VISIBLE
        } else {
            unitPrice.visibility = View.INVISIBLE
        }
        val minOrderText = ComponentsUtils.formatMinOrder(
            activity,
            product.minOrder
        )
        if (!minOrderText.isNullOrEmpty()) {
            minOrder.text = minOrderText
            minOrder.visibility = View.VISIBLE
        } else {
            minOrder.visibility = View.INVISIBLE
        }

        // The product is stored in the tag and read back inside the listener, so a click routes
        // with whichever product was last bound to this itemView, passing its prodId as productId.
        viewHolder.itemView.tag = product
        viewHolder.itemView.setOnClickListener {
            val cp = it.tag as MailResultProductYML
            Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .withParam("productId", cp.prodId).navigate(activity)
        }

        (cardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // This step only applies when the card's layout params support margins. Margins mirror
            // per column: a left cell gets 12dp outside and 4dp inside, and a right cell gets 4dp
            // inside and 12dp outside, so two adjacent cells leave an 8dp gap between them. Every
            // cell gets 0 top and 8dp bottom.
            val ml = if (leftColumn) DensityUtil.dpToPxInt(12) else DensityUtil.dpToPxInt(4)
            val mt = 0
            val mr = if (leftColumn) DensityUtil.dpToPxInt(4) else DensityUtil.dpToPxInt(12)
            val mb = DensityUtil.dpToPxInt(8)
            ViewUtils.setMargins(it, ml, mt, mr, mb)
        }

    }
}
