/*
 * Binds one related-product card on the product detail page: click handling, name, image, video
 * tag, membership badges and a price with minimum order. bind() first sets the click listener,
 * which records the click through three trackers and opens ProductDetailActivity for
 * item.productId, then fills the views from item. The price line comes from
 * ComponentsUtils.buildPriceText, combining price text, a unit and a minimum-order string, and is
 * then styled bold.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.ProductDetailActivity
import com.britevik.buyers.widget.product.detail.module.http.recommend.ProductRecommendContent
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class RecommendProductHolder(
    private val fragment: BaseCacheViewFragment,
    private val context: Context,
    private val viewHolder: BaseViewHolder,
    private val item: ProductRecommendContent,
    private val memberType: String?,
    private val position: Int
) {
    /**
     * Found once at construction and reused by bind() for text, visibility, padding and style.
     */
    private val priceView = viewHolder.getView<TextView>(R.id.tv_price_or_min_order)

    /**
     * Gold wins when both checks pass; the audited badge is updated only for gold or diamond
     * members, otherwise the whole member layout is hidden.
     */
    private fun bindMemberBadges(helper: BaseViewHolder, item: ProductRecommendContent) {

        if (!AuditUtils.isGoldMember(item.memberType) && !AuditUtils.isDiamondMember(item.memberType)) {
            helper.setVisible(R.id.member_info_layout, false)
        } else {
            helper.setVisible(R.id.member_info_layout, true)
            if (AuditUtils.isGoldMember(item.memberType)) {
                helper.setVisible(R.id.gold_member, true)
                helper.setVisible(R.id.diamond_member, false)
            } else {
                helper.setVisible(R.id.gold_member, false)
                helper.setVisible(R.id.diamond_member, true)
            }

            if (AuditUtils.isAudited(item.auditType)) {
                helper.setVisible(R.id.audited_supplier, true)
            } else {
                helper.setVisible(R.id.audited_supplier, false)
            }
        }
    }


    fun bind() {
        viewHolder.itemView.setOnClickListener {
            AnalyticsManager.trackEvent("C", item.productId)
            SearchAdsTracker.trackSearchResultClickWithCacheFragment(
                fragment,
                SensorsAiAdsData().apply {
                    pageName = "supplier_showroom_prod"
                    moduleName = "m_product"
                    // Uses the holder's layout position at click time, while the content-click
                    // event below uses the position given to the constructor.
                    this.rankNum = viewHolder.layoutPosition
                    adsId = item.adsId
                    adsType = item.adsType
                    comId = item.comId
                    podId = item.productId
                    eventParams = FASDataManager.buildElementBaseParams("30", "142", item.adsId, item.productId, item.comId, "", "")
                }
            )
            FASDataManager.trackContentClickFull("产品","产品详情页", item.productId ?: "", item.comId ?: "","","","","","Relate Products from This Supplier",position)
            val intent = Intent(fragment.activity, ProductDetailActivity::class.java)
            // The product id goes under the "productId" extra, put as-is even when null.
            intent.putExtra("productId", item.productId)
            fragment.startActivity(intent)
        }

        viewHolder.setText(R.id.product_item_name, item.name)

        val url = item.image
        val image = viewHolder.getView<ImageView>(R.id.image)
        ImageLoaderHelper.loadImage(context, url, image)

        viewHolder.getView<View>(R.id.iv_tag_video).apply {
            // Only the exact value 1 shows the video icon; any other value hides it.
            visibility = if (item.hasVideo == 1) View.VISIBLE else View.GONE
        }

        bindMemberBadges(viewHolder, item)
        // Trade terms are always hidden on this card.
        viewHolder.setVisible(R.id.trade_terms_layout, false)

        val priceText = item.priceText
        // Falls back to orderUnit when prodPriceUnit is null or empty.
        val priceUnitText = if (!TextUtils.isEmpty(item.prodPriceUnit)) item.prodPriceUnit else item.orderUnit
        // Digits-only values get the order unit appended, so "10" with orderUnit "Pieces" becomes
        // "10 Pieces"; other text is kept, and null or empty gives "". The empty check comes first
        // because TextUtils.isDigitsOnly returns true for an empty string.
        val minOrderText = item.minOrder?.let {
            if (TextUtils.isEmpty(it)) {
                ""
            } else if (TextUtils.isDigitsOnly(it)) {
                StringBuilder().append(it).append(" ").append(item.orderUnit).toString()
            } else {
                it
            }
        } ?: ""

        val priceTextMinOrder = ComponentsUtils.buildPriceText(
            context,
            priceText,
            priceUnitText,
            minOrderText,
            R.color.color_222222
        )

        // INVISIBLE rather than GONE keeps the price row's space in the layout.
        if (priceTextMinOrder.isNullOrEmpty()) {
            priceView.visibility = View.INVISIBLE
        } else {
            priceView.text = priceTextMinOrder
            priceView.visibility = View.VISIBLE
        }

        priceView.setPadding(
            0,
            DensityUtil.dpToPx(8),
            0,
            0
        )

        priceView.setTextColor(ContextCompat.getColor(context, R.color.color_222222))





        priceView.setTextSize(16f)
        // Sets the text again after styling; when it is empty the view is still INVISIBLE from the
        // check above.
        priceView.text = priceTextMinOrder
        priceView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

}
