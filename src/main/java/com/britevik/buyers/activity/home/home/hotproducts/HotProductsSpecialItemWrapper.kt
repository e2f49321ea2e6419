/*
 * Fills one product card from a SearchProduct and reports the card's clicks and impressions to the
 * analytics trackers. k supplies the card layout, and i sets every badge, text and image on it. i
 * also stores the product as the card's tag and installs a click listener that tracks the click
 * and then opens the product page. n reads the product back from the item view's tag to send an
 * exposure event. In both paths specialType picks the page and module names and the series code;
 * any type other than HOT_PRODUCTS or LOW_MOQ sends no tracking event.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.HomeSpecialType
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.AuditUtils
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2 as b
import router.Router

/**
 * activity may be null, and is then used only through a safe cast for tracking. catName is
 * appended to the module name of every event. priceOrMinOrder set to true lets a shown price hide
 * the minimum order line. fragment is needed only by the FASDataManager calls in n.
 */
open class HotProductsSpecialItemWrapper(
        private val activity: Activity?,
        private val priceOrMinOrder: Boolean = false,
        private val catName: String,
        private val specialType: HomeSpecialType = HomeSpecialType.HOT_PRODUCTS,
        var fragment: BaseCacheViewFragment,
) : b<SearchProduct>() {

    override fun k(viewGroup: ViewGroup): RVHolder {
        return RVHolder.create(viewGroup, R.layout.widget_product_hot_special)
    }

    /**
     * Each view's visibility is set on every path, so nothing left from an earlier bind of the
     * same views stays shown.
     */
    override fun i(rvHolder: RVHolder, searchProduct: SearchProduct) {
        val tagVideo = rvHolder.getView<View>(R.id.iv_tag_video)
        val productImage = rvHolder.getView<ImageView>(R.id.product_item_image)
        val goldImage = rvHolder.getView<ImageView>(R.id.product_item_gold_imageView)
        val asImage = rvHolder.getView<ImageView>(R.id.product_item_as_imageView)
        val supplierTypeLayout = rvHolder.getView<LinearLayout>(R.id.product_item_supplier_type_linearLayout)
        val nameText = rvHolder.getView<TextView>(R.id.product_item_name)
        val priceUnitText = rvHolder.getView<TextView>(R.id.product_price_unit)
        val minOrderText = rvHolder.getView<TextView>(R.id.product_minorder)
        val specialLayout = rvHolder.getView<RelativeLayout>(R.id.rl_item_special)

        // hasVideo is nullable, and only the exact value 1 shows the video tag; null or any other
        // value hides it.
        if (searchProduct.hasVideo?.let { it == 1 } == true) {
            tagVideo.visibility = View.VISIBLE
        } else {
            tagVideo.visibility = View.GONE
        }
        // The image is loaded only while the activity exists and is not finishing, so a closing
        // screen starts no new load.
        if (activity != null && !activity.isFinishing) {
            ImageLoaderHelper.loadImageWithOptions(activity, searchProduct.image, productImage)
        }

        // Gold is checked before diamond, so if memberType satisfies both checks the gold badge
        // wins.
        if (AuditUtils.isGoldMember(searchProduct.memberType)) {
            goldImage.visibility = View.VISIBLE
            goldImage.setBackgroundResource(R.drawable.ic_supplier_gold_member)
        } else if (AuditUtils.isDiamondMember(searchProduct.memberType)) {
            goldImage.visibility = View.VISIBLE
            goldImage.setBackgroundResource(R.drawable.ic_supplier_diamond_member)
        } else {
            goldImage.visibility = View.GONE
        }
        if (AuditUtils.isAudited(searchProduct.auditType)) {
            asImage.visibility = View.VISIBLE
            asImage.setImageResource(R.drawable.ic_supplier_as)
        } else {
            asImage.visibility = View.GONE
        }
        // A non-blank audit logo URL shows the badge even when auditType failed the check above.
        // The loaded image then replaces the built-in drawable.
        if (!searchProduct.auditLogoUrl.isNullOrBlank()) {
            asImage.visibility = View.VISIBLE
            ImageLoaderHelper.loadImageWithOptions(activity, searchProduct.auditLogoUrl, asImage)
        }

        // With neither badge shown, the row is made INVISIBLE rather than GONE, so it still takes
        // its space and cards with and without badges keep the same height.
        if (goldImage.visibility == View.GONE && asImage.visibility == View.GONE) {
            supplierTypeLayout.visibility = View.INVISIBLE
        } else {
            supplierTypeLayout.visibility = View.VISIBLE
        }

        nameText.text = searchProduct.name ?: ""

        // Both lines start hidden, and each becomes visible only when its value can be formatted
        // below.
        priceUnitText.visibility = View.GONE
        minOrderText.visibility = View.GONE
        val price = searchProduct.unitPrice
        if (price != null) {
            // For "US$ 10/Piece" the split gives ["US$ 10", "Piece"]. The first part is drawn in
            // one color, and the slash is added back before the unit in a grey. A price without a
            // slash, or with two or more slashes, leaves the line hidden.
            if (price.contains("/")) {
                val priceList = price.split("/")
                priceList.let {
                    if (it.size == 2) {
                        priceUnitText.text = Html.fromHtml("<font color=#E4474A>" + priceList[0] + "</font>" +
                                "<font color=#888888>/" + priceList[1] + "</font>")
                        priceUnitText.visibility = View.VISIBLE
                    }
                }
            }
        }

        val minOrder = searchProduct.minOrder
        if (minOrder != null) {
            // The label comes from a string resource and is drawn grey, followed by the raw
            // minOrder value in a darker grey.
            val minOrdered = minOrderText.context.resources.getString(R.string.MinXOrderXXu0020)
            minOrderText.text = Html.fromHtml("<font color=#888888>$minOrdered</font><font color=#555555>" + minOrder + "</font>")
            minOrderText.visibility = View.VISIBLE
        }

        // This check runs after both lines are set, so it sees whether the price was actually
        // shown. A price that failed to parse does not hide the minimum order.
        if (priceOrMinOrder && priceUnitText.visibility == View.VISIBLE) {
            minOrderText?.visibility = View.GONE
        }

        specialLayout?.apply {
            // The product is kept in the tag and read back when clicked, so the listener uses
            // whatever product was bound to the view most recently.
            tag = searchProduct
            setOnClickListener {
                val product = it.tag as SearchProduct
                when(specialType) {
                    HomeSpecialType.HOT_PRODUCTS -> {
                        SearchAdsTracker.trackSearchResultClickWithActivity(activity as? BaseCompatActivity, SensorsAiAdsData().apply {
                            pageName = "cate_list"
                            moduleName = "m_cate_list_${catName}"
                            // layoutPosition is read when the click happens, not when the card was
                            // bound, so the rank matches the card's current place in the list.
                            rankNum = rvHolder.layoutPosition
                            adsId = product.adsId
                            adsType = product.adsType
                            comId = product.comId
                            podId = product.productId
                            eventParams = FASDataManager.buildElementBaseParams("30", "128", product.adsId,
                                product.productId, product.comId, "", "")
                        })
                    }
                    HomeSpecialType.LOW_MOQ -> {
                        SearchAdsTracker.trackSearchResultClickWithActivity(activity as? BaseCompatActivity, SensorsAiAdsData().apply {
                            pageName = "low_moq_products_list"
                            moduleName = "m_low_moq_products_list_${catName}"
                            rankNum = rvHolder.layoutPosition
                            adsId = product.adsId
                            adsType = product.adsType
                            comId = product.comId
                            podId = product.productId
                            eventParams = FASDataManager.buildElementBaseParams("30", "129", product.adsId,
                                product.productId, product.comId, "", "")
                        })
                    }
                    else -> {}
                }
                // Open the product detail page
                val productId = product.productId
                // Tracking is sent before this check, so a product without an id still records a
                // click but opens no page.
                if (productId != null) {
                    Router.getInstance().buildRouteMeta("ProductDetailActivity").withString("productId", productId).navigate(it.context)
                }
            }
        }
    }

    override fun n(holder: RVHolder?) {
        super.n(holder)
        holder?.itemView?.let { itemView ->
            if (itemView.tag !is SearchProduct) return
            val searchProduct = itemView.tag as SearchProduct
            val fasElementContent = FASElementContent()
            fasElementContent.module = "prod_list"
            // The shared content defaults to series "128", which matches HOT_PRODUCTS. The LOW_MOQ
            // branch overwrites it before use.
            fasElementContent.position = holder.layoutPosition
            fasElementContent.st = "30"
            fasElementContent.adsSeriesId = "128"
            fasElementContent.adsId = searchProduct.adsId
            fasElementContent.adsTp = searchProduct.adsType
            fasElementContent.flxDelivTp = searchProduct.deliveryType
            fasElementContent.productId = searchProduct.productId
            fasElementContent.companyId = searchProduct.comId
            when(specialType) {
                HomeSpecialType.HOT_PRODUCTS -> {
                    SearchAdsTracker.trackSearchResultExposureWithActivity(activity as? BaseCompatActivity, SensorsAiAdsData().apply {
                        pageName = "cate_list"
                        moduleName = "m_cate_list_${catName}"
                        rankNum = holder.layoutPosition
                        adsId = searchProduct.adsId
                        adsType = searchProduct.adsType
                        comId = searchProduct.comId
                        podId = searchProduct.productId
                        eventParams = FASDataManager.buildElementBaseParams("30", "128", searchProduct.adsId,
                            searchProduct.productId, searchProduct.comId, "", "")
                    })
                    // The same fasElementContent goes to both calls, after the Sensors exposure
                    // event has been sent.
                    FASDataManager.makeFragmentClickProperties(fragment, holder.itemView, fasElementContent)
                    FASDataManager.trackAppExpoCacheFragment(fragment, fasElementContent)
                }
                HomeSpecialType.LOW_MOQ -> {
                    SearchAdsTracker.trackSearchResultExposureWithActivity(activity as? BaseCompatActivity, SensorsAiAdsData().apply {
                        pageName = "low_moq_products_list"
                        moduleName = "m_low_moq_products_list_${catName}"
                        rankNum = holder.layoutPosition
                        adsId = searchProduct.adsId
                        adsType = searchProduct.adsType
                        comId = searchProduct.comId
                        podId = searchProduct.productId
                        eventParams = FASDataManager.buildElementBaseParams("30", "129", searchProduct.adsId,
                            searchProduct.productId, searchProduct.comId, "", "")
                    })
                    // apply changes the shared object itself, so both the click properties and the
                    // cached exposure carry "129". Setting it again in the second call keeps the
                    // value unchanged.
                    FASDataManager.makeFragmentClickProperties(fragment, holder.itemView, fasElementContent.apply {
                        adsSeriesId = "129"
                    })
                    FASDataManager.trackAppExpoCacheFragment(fragment, fasElementContent.apply {
                        adsSeriesId = "129"
                    })
                }
                else -> {}
            }
        }
    }
}
