/*
 * Binds SearchProduct items into a product card layout for BaseQuickAdapter, choosing each badge,
 * price and minimum-order view from the item's fields. convert sets the visibility of every badge
 * and text view on each bind, since recycled holders keep the previous item's state. It then
 * stores the item as the card's tag, so onProductClick can read it back and route to the product
 * detail screen. When priceOrMinOrder is true, a row shows the minimum order only if no price line
 * was shown.
 */
package com.britevik.buyers.widget.product

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.AuditUtils
import router.Router

open class BaseProductsAdapter(
    mList: MutableList<out SearchProduct>,
    mLayoutRsId: Int = R.layout.widget_product_hot_special,
    var priceOrMinOrder: Boolean = false
) : BaseQuickAdapter<SearchProduct, BaseViewHolder>(
    mLayoutRsId,
    mList
) {

    override fun convert(helper: BaseViewHolder?, item: SearchProduct?) {
        // A null holder or item leaves the row as it was.
        if(helper == null || item == null ) return
        val iv_tag = helper.getView<View>(R.id.iv_tag_video)
        val image = helper.getView<ImageView>(R.id.product_item_image)
        val goldMemberIv = helper.getView<ImageView>(R.id.product_item_gold_imageView)
        val asIv = helper.getView<ImageView>(R.id.product_item_as_imageView)
        val labelsLayout = helper.getView<LinearLayout>(R.id.product_item_supplier_type_linearLayout)
        val name = helper.getView<TextView>(R.id.product_item_name)
        val tvPriceUnit = helper.getView<TextView>(R.id.product_price_unit)
        val minOrder = helper.getView<TextView>(R.id.product_minorder)
        val rlSpecial = helper.getView<RelativeLayout>(R.id.rl_item_special)


        if (item.hasVideo == 1) {
            iv_tag.visibility = View.VISIBLE
        } else {
            iv_tag.visibility = View.GONE
        }
        ImageLoaderHelper.loadImage(image.context, item.image, image)

        when {
            AuditUtils.isGoldMember(item.memberType) -> {
                goldMemberIv.visibility = View.VISIBLE
                goldMemberIv.setBackgroundResource(R.drawable.ic_supplier_gold_member)
            }
            AuditUtils.isDiamondMember(item.memberType) -> {
                goldMemberIv.visibility = View.VISIBLE
                goldMemberIv.setBackgroundResource(R.drawable.ic_supplier_diamond_member)
            }
            else -> goldMemberIv.visibility = View.GONE
        }
        if (AuditUtils.isAudited(item.auditType)) {
            asIv.visibility = View.VISIBLE
            asIv.setImageResource(R.drawable.ic_supplier_as)
        } else {
            asIv.visibility = View.GONE
        }
        // A logo URL overrides the audit check: the badge is shown and loaded from the URL even
        // when isAudited was false.
        if (!item.auditLogoUrl.isNullOrBlank()) {
            asIv.visibility = View.VISIBLE
            ImageLoaderHelper.loadUrl(item.auditLogoUrl, asIv)
        }
        // The label row becomes INVISIBLE rather than GONE, so it keeps its space in the layout
        // when no badge applies.
        if (goldMemberIv.visibility == View.GONE && asIv.visibility == View.GONE) {
            labelsLayout.visibility = View.INVISIBLE
        } else {
            labelsLayout.visibility = View.VISIBLE
        }
        name.text = item.name ?: ""
        tvPriceUnit.visibility = View.GONE
        minOrder.visibility = View.GONE
        val priceUnit = item.unitPrice
        // Only a value with exactly one slash is shown. For example, "5.00/Piece" renders "5.00"
        // in red and "/Piece" in grey, while "1/2/3" splits into three parts and stays hidden.
        if (priceUnit != null && priceUnit.contains("/")) {
            val s = priceUnit.split("/")
            if (s.size == 2) {
                tvPriceUnit.text = Html.fromHtml(
                    "<font color=#E4474A>" + s[0]
                            + "</font><font color=#888888>/" + s[1] + "</font>"
                )
                tvPriceUnit.visibility = View.VISIBLE
            }
        }

        val minOrderValue = item.minOrder
        // Any non-null value is shown after the localized minimum-order label.
        if (minOrderValue != null) {
            minOrder.text = Html.fromHtml(
                "<font color=#888888>" + minOrder.context.resources.getString(R.string.MinXOrderXXu0020) + "</font><font color=#555555>" + minOrderValue + "</font>"
            )
            minOrder.visibility = View.VISIBLE
        }

        // This runs after both lines are set. With the flag on, a row shows the price alone when a
        // price was parsed, and otherwise the minimum order.
        if (priceOrMinOrder && tvPriceUnit.visibility == View.VISIBLE) {
            minOrder.visibility = View.GONE
        }


        // The item stored as the tag is what onProductClick reads back on click.
        rlSpecial?.tag = item
        rlSpecial?.setOnClickListener{ v -> onProductClick(v) }
    }

    private fun onProductClick(v: View) {
        // This relies on the tag set in convert. A product without a productId does nothing on
        // click.
        val searchProduct = v.tag as SearchProduct

        val dataId = searchProduct.productId
        if (dataId != null) {
            Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .withString("productId", dataId).navigate(v.context)
        }

    }
}
