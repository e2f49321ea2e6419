/*
 * Binds SearchProduct items into product cards for a company showroom list, and reports analytics
 * when each card is attached to the window. The layout is grid or list, chosen at construction.
 * convert fills the name with an optional tag icon, a coupon or video badge, secondary tags (list
 * mode only), a live-show marker, the image and the price or minimum-order text. It also stores
 * the item as the row's view tag, and onViewAttachedToWindow reads that tag back, so tracking
 * depends on convert having bound the holder. setKeyword and setResultNum feed the search-exposure
 * event and affect only cards attached after they are called.
 */
package com.britevik.buyers.activity.company.advance

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.LabelType
import com.britevik.components.module.analytics.CompanyProductAnalyticsType
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.fragment.BaseFragment
import imageloader.ImageLoadCallback

/**
 * The layout resource is fixed by isGridMode when the adapter is built, so switching between grid
 * and list needs a new adapter instance.
 */
class CompanyProductListAdapter(private val fragment: BaseFragment, dataList: List<SearchProduct>, private val isGridMode: Boolean) : BaseQuickAdapter<SearchProduct, BaseViewHolder>(
    if (isGridMode) R.layout.product_list_item_grid else R.layout.product_list_item_list, dataList) {

    /**
     * Defaults to an empty string and resultNum to 0 until the setters are called; both are read
     * only when exposure is tracked.
     */
    private var keyword: String? = ""
    private var resultNum = 0

    override fun convert(helper: BaseViewHolder, item: SearchProduct) {
        // Tagging the recycled row with its current item lets the async icon callback and the
        // attach-time tracking find out which product the row shows now.
        helper.itemView.tag = item
        helper.setText(R.id.product_item_name, item.name)

        val iv_coupon_tag = helper.getView<ImageView>(R.id.iv_coupon_tag)

        if (item.hasMainActiveTag()) {
            // A local default icon is shown at once, and the remote tag image replaces it only if
            // it loads.
            helper.setText(R.id.product_item_name, ComponentsUtils.buildIconImageText(mContext, R.drawable.ic_active_tag_default, item.name))
            item.mainActiveTag?.let {
                ImageLoaderHelper.fetchDrawableWithOptions(mContext, it.url, object : ImageLoadCallback<Drawable> {
                    override fun onResult(result: Drawable?) {
                        // An identity check drops late results: if the holder was rebound to
                        // another product before the download finished, its tag no longer matches
                        // and the name is left alone.
                        if (null != result && helper.itemView.tag === item) {
                            helper.setText(R.id.product_item_name, ComponentsUtils.buildImageTextSpan(result, item.name))
                        }
                    }
                })
            }
        }
        val iv_tag_video = helper.getView<View>(R.id.iv_tag_video)
        // The video badge is reset first because holders are reused, and it can only be shown when
        // there is no coupon tag, so the coupon takes precedence.
        iv_tag_video.visibility = View.GONE
        if (item.hasCouponTag()) {
            item.couponTag?.let {
                iv_coupon_tag.visibility = View.VISIBLE
                ImageLoaderHelper.loadBitmap(it.url, iv_coupon_tag)
            }
        } else {
            iv_coupon_tag.visibility = View.GONE
            val isShowVideo = item.hasVideo
            // Only a hasVideo value of 1 shows the badge; null, 0 or any other number hides it.
            if (isShowVideo != null && isShowVideo.toInt() == 1) {
                iv_tag_video.visibility = View.VISIBLE
            } else {
                iv_tag_video.visibility = View.GONE
            }
        }
        if (!isGridMode) {
            val llTagLayout = helper.getView<LinearLayout>(R.id.fl_tag_layout)
            // The tag row is cleared on every bind because the holder is recycled; without this,
            // tags from earlier products would pile up.
            llTagLayout.removeAllViews()
            if (item.hasSecondTag()) {
                for (tagInfo in item.secondTags) {
                    // Inflating with a null parent means the root's layout_ attributes in the tag
                    // layout are not applied when the view is added.
                    val itemView: View = LayoutInflater.from(mContext).inflate(R.layout.widget_product_lable_tag_view, null)
                    val tvContentLayout = itemView.findViewById<View>(R.id.ll_content)
                    val tvContent = itemView.findViewById<View>(R.id.tv_content) as TextView
                    tvContent.text = tagInfo.content
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_f19a37))
                    tvContentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_fef2e1))
                    llTagLayout.addView(itemView)
                }
            }

            // Visibility follows the child count, so a product with no secondary tags gets no
            // empty row.
            if (llTagLayout.childCount > 0) {
                llTagLayout.visibility = View.VISIBLE
            } else {
                llTagLayout.visibility = View.GONE
            }
        }
        // True if any label of springSalesInfo maps to LabelType.LiveShow; a null springSalesInfo
        // or an empty label list leaves it false.
        var hasExpoLiveInfo = false
        item.springSalesInfo?.let {
            if (it.labelList.isEmpty()) {
                hasExpoLiveInfo = false
                return@let
            }
            for (labelInfo in it.labelList) {
                labelInfo.let { label ->
                    if (LabelType.getTypeByValue(label.labelType) == LabelType.LiveShow) {
                        hasExpoLiveInfo = true
                    }
                }
            }
        }
        helper.setVisible(R.id.expo_live_layout, hasExpoLiveInfo)
        ImageLoaderHelper.loadImage(mContext, item.image, helper.getView(R.id.image))
        if (!isGridMode) {
            val priceView = helper.getView<TextView>(R.id.price)
            if (!TextUtils.isEmpty(item.priceText)) {
                priceView.visibility = View.VISIBLE
                var priceStr = item.priceText
                if (priceStr != null) {
                    // A non-breaking space joins the price to the unit, so the two are not split
                    // across lines.
                    priceStr += "\u00A0"
                }
                // The unit prefers prodPriceUnit and falls back to orderUnit. For example, "US$ 5"
                // with unit "Piece" becomes a bold 18-size "US$ 5" followed by a 14-size grey "/
                // Piece"; if both units are empty, only the price is styled.
                priceStr = CommonUtil2.buildStyledFontTag(priceStr, "#222222", 18, Typeface.DEFAULT_BOLD)
                        .append(CommonUtil2.buildStyledFontTag((if (!TextUtils.isEmpty(item.prodPriceUnit)) item.prodPriceUnit else item.orderUnit).let { if (TextUtils.isEmpty(it)) "" else "/ $it" }, "#555555", 14))
                        .toString()
                helper.setText(R.id.price, Html.fromHtml(priceStr, 0))
            } else {
                priceView.visibility = View.GONE
            }
            val minOrderView = helper.getView<TextView>(R.id.tv_min_order)
            if (!TextUtils.isEmpty(item.minOrder)) {
                minOrderView.visibility = View.VISIBLE
                // A digits-only minOrder gets orderUnit appended, so "100" with "Pieces" becomes
                // "100 Pieces" before the XMOQX string is added; text such as "100 Sets" is used
                // unchanged.
                var minOrderStr = if (TextUtils.isDigitsOnly(item.minOrder)) "${item.minOrder} ${item.orderUnit ?: ""}" else item.minOrder
                minOrderStr = "$minOrderStr ${mContext.getString(R.string.XMOQX)}"
                helper.setText(R.id.tv_min_order, Html.fromHtml(CommonUtil2.buildStyledFontTag(minOrderStr, "#222222", 12).toString(), 0))
            } else {
                minOrderView.visibility = View.GONE
            }
        } else {
            // Grid cards have one slot that shows the price if present, otherwise the minimum
            // order.
            val priceView = helper.getView<TextView>(R.id.tv_price_or_min_order)
            if (!TextUtils.isEmpty(item.priceText)) {
                priceView.visibility = View.VISIBLE
                var priceStr = item.priceText
                if (priceStr != null) {
                    priceStr += "\u00A0"
                }
                priceStr = CommonUtil2.buildStyledFontTag(priceStr, "#222222", 18, Typeface.DEFAULT_BOLD)
                        .append(CommonUtil2.buildStyledFontTag((if (!TextUtils.isEmpty(item.prodPriceUnit)) item.prodPriceUnit else item.orderUnit).let { if (TextUtils.isEmpty(it)) "" else "/ $it" }, "#555555", 14))
                        .toString()
                helper.setText(R.id.tv_price_or_min_order, Html.fromHtml(priceStr, 0))
            } else if (!TextUtils.isEmpty(item.minOrder)) {
                priceView.visibility = View.VISIBLE
                var minOrderStr = if (TextUtils.isDigitsOnly(item.minOrder)) "${item.minOrder} ${item.orderUnit ?: ""}" else item.minOrder
                minOrderStr = "$minOrderStr ${mContext.getString(R.string.XMOQX)}"
                helper.setText(R.id.tv_price_or_min_order, Html.fromHtml(CommonUtil2.buildStyledFontTag(minOrderStr, "#222222", 12).toString(), 0))
            } else {
                // INVISIBLE rather than GONE keeps the slot's space when both values are empty.
                priceView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Stored for the search-exposure event sent in onViewAttachedToWindow.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * Reported as the result count in the search-exposure event.
     */
    fun setResultNum(resultNum: Int) {
        this.resultNum = resultNum
    }

    // Reports exposure of the product item once it becomes visible
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // This runs on every attach, so a card scrolled away and back into view is reported again.
        super.onViewAttachedToWindow(holder)
        val product  = holder.itemView.tag
        // Rows whose tag is not a SearchProduct send no events.
        if (product is SearchProduct) {
            FASDataManager.trackContentClickFull("产品",
                    "展示厅公司详情页",
                    product.productId,
                    product.comId, "", "", "", "", "Products", data.indexOf(product))
            // The page number assumes a fixed page size of 20, so index 45 gives 45 / 20 + 1 = 3.
            // If the product is no longer in data, indexOf returns -1, which gives position -1 and
            // page 1.
            FASDataManager.trackSearchResultExposure("4", "suppliers", keyword, "", "", "", resultNum, "", product.productId, product.comId,
                    data.indexOf(product) / 20 + 1, 20, data.indexOf(product))
            val activity = holder.itemView.context
            // Ad exposure is sent only when the host is CompanyDetailActivity and its analytics
            // type is COMPANY_DETAIL_PRODUCT.
            if (activity is CompanyDetailActivity
                    && activity.getCompanyProductAnalyticsType() == CompanyProductAnalyticsType.COMPANY_DETAIL_PRODUCT) {
                val adsData = SensorsAiAdsData()
                adsData.pageName = "supplier_showroom_fee"
                adsData.moduleName = "m_product"
                // rankNum uses the holder's layout position, while the other events use the index
                // in data; the two differ whenever the adapter places rows before the data.
                adsData.rankNum = holder.layoutPosition
                adsData.adsId = product.adsId
                adsData.adsType = product.adsType
                adsData.comId = product.comId
                adsData.podId = product.productId
                adsData.eventParams = FASDataManager.buildElementBaseParams("30",
                        "149",
                        product.adsId, product.productId, product.comId, "","")
                SearchAdsTracker.trackSearchResultExposureWithFragment(fragment, adsData)
            }
            // One content object is used both to attach click properties to the card view and to
            // report app exposure, so both events carry the same position and ids.
            val content = FASElementContent(module = "prod_list", position = data.indexOf(product),st = "30", adsSeriesId = "149", adsId = product.adsId, productId = product.productId, companyId = product.comId)
            FASDataManager.makeBaseFragmentClickProperties(fragment, holder.itemView, content)
            FASDataManager.trackAppExpoFragment(fragment, content)
        }
    }
}
