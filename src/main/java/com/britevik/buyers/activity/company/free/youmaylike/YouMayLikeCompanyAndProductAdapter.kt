/*
 * Lays out a mixed grid of recommended companies and products from a flat list, using one row
 * layout for item type 1 (company) and another for type 2 (product). convert picks the binder from
 * the row's view type and casts the item to match. bindProductItem stores the SearchProduct as the
 * row view's tag. onViewAttachedToWindow later reads that tag back to send exposure analytics when
 * the row comes on screen. Company rows never get a tag from this adapter, so they produce no
 * exposure events. resolveItemType gives the grid span for each position.
 */
package com.britevik.buyers.activity.company.free.youmaylike

import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.free.CompanyYouMayLikeMultiItem
import com.britevik.buyers.activity.company.module.free.ProductYouMayLikeMultiItem
import com.britevik.buyers.activity.company.module.free.YouMayLikeMultiItem
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.analytics.CompanyProductAnalyticsType
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.fragment.BaseFragment

/**
 * The fragment is passed to every tracking call, so exposures are attributed to the hosting
 * screen.
 */
class YouMayLikeCompanyAndProductAdapter(private val fragment: BaseFragment, dataList: List<YouMayLikeMultiItem>) :
    BaseMultiItemQuickAdapter<YouMayLikeMultiItem, BaseViewHolder>(dataList) {

    /**
     * These numbers must match the itemType values of the items, because convert and
     * resolveItemType switch on the same 1 and 2.
     */
    init {
        addItemType(1, R.layout.product_company_info)
        addItemType(2, R.layout.product_list_item_grid)
    }

    override fun convert(helper: BaseViewHolder, item: YouMayLikeMultiItem) {
        when (helper.itemViewType) {
            // The casts assume type 1 is always a CompanyYouMayLikeMultiItem and type 2 a
            // ProductYouMayLikeMultiItem; a mismatched item throws ClassCastException.
            1 -> bindCompanyItem(helper, (item as CompanyYouMayLikeMultiItem).company)
            2 -> bindProductItem(helper, (item as ProductYouMayLikeMultiItem).product)
        }
    }

    /**
     * Company rows span two columns, product rows one.
     */
    fun resolveItemType(position: Int): Int {
        // Example: a company at position 0 gives 2 and the product after it gives 1. A null item
        // falls to the else branch and takes one column.
        return when (getItem(position)?.itemType) {
            1 -> 2
            else -> 1
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // This runs on every attach, so a product row that scrolls out and back in is reported
        // again.
        val tag = holder.itemView.tag
        when (tag) {
            is SearchProduct -> {
                // The layout position serves as the rank, and the empty strings fill fields this
                // module does not supply.
                FASDataManager.trackContentExposeDetailed(
                    "产品",
                    "展示厅公司详情页",
                    tag.productId,
                    tag.comId,
                    "",
                    "",
                    "",
                    "",
                    "You May Like",
                    holder.layoutPosition
                )
                val context = holder.itemView.context
                // The AI ads exposure is sent only when the host is CompanyDetailActivity and its
                // analytics type is COMPANY_DETAIL_PRODUCT; other hosts get just the two FAS
                // calls.
                if (context is CompanyDetailActivity && context.getCompanyProductAnalyticsType() == CompanyProductAnalyticsType.COMPANY_DETAIL_PRODUCT) {
                    val aiAdsData = SensorsAiAdsData()
                    aiAdsData.pageName = "supplier_showroom_free"
                    aiAdsData.moduleName = "m_product"
                    aiAdsData.rankNum = holder.layoutPosition
                    aiAdsData.adsId = tag.adsId
                    aiAdsData.adsType = tag.adsType
                    aiAdsData.comId = tag.comId
                    aiAdsData.podId = tag.productId
                    aiAdsData.eventParams = FASDataManager.buildElementBaseParams(
                        "30",
                        "143",
                        tag.adsId,
                        tag.productId,
                        tag.comId, "", ""
                    )
                    SearchAdsTracker.trackSearchResultExposureWithFragment(fragment, aiAdsData)
                }

                // The same element content is first attached to the item view for later click
                // properties, then reported as an app exposure, in that order.
                val fasElementContent = FASElementContent()
                fasElementContent.module = "YML"
                fasElementContent.position = holder.layoutPosition
                fasElementContent.adsSeriesId = "143"
                fasElementContent.adsId = tag.adsId
                fasElementContent.productId = tag.productId
                fasElementContent.companyId = tag.comId
                FASDataManager.makeBaseFragmentClickProperties(fragment, holder.itemView, fasElementContent)
                FASDataManager.trackAppExpoFragment(fragment, fasElementContent)
            }
        }
    }

    private fun bindCompanyItem(helper: BaseViewHolder, item: CompanyBasicContent?) {
        // The divider is hidden only on the first row.
        helper.setVisible(R.id.item_divider, helper.layoutPosition > 0)
        helper.setText(R.id.company_name, item?.companyName)
        // TextUtils.isEmpty is true for null, so a null item or location hides the whole location
        // container rather than showing blank text.
        if (TextUtils.isEmpty(item?.location)) {
            helper.setVisible(R.id.com_location_container, false)
        } else {
            helper.setVisible(R.id.com_location_container, true)
            helper.setText(R.id.location, item?.location)
        }

        if (TextUtils.isEmpty(item?.memberSince)) {
            helper.setVisible(R.id.com_member_since_container, false)
        } else {
            helper.setVisible(R.id.com_member_since_container, true)
            // memberSince is inserted into the formatted resource string, not shown raw.
            helper.setText(R.id.member_since, helper.itemView.context.getString(R.string.Member_SinceX_Xs, item?.memberSince))
        }

        // Gold is checked first, so a member type that passes both checks shows only the gold
        // badge. At most one badge is ever visible.
        if (AuditUtils.isGoldMember(item?.memberType)) {
            helper.setVisible(R.id.gold_member, true)
            helper.setVisible(R.id.diamond_member, false)
        } else if (AuditUtils.isDiamondMember(item?.memberType)) {
            helper.setVisible(R.id.gold_member, false)
            helper.setVisible(R.id.diamond_member, true)
        } else {
            helper.setVisible(R.id.gold_member, false)
            helper.setVisible(R.id.diamond_member, false)
        }

        // The audited badge needs both an audited status and a gold or diamond membership.
        if (AuditUtils.isAudited(item?.auditType) && (
                        AuditUtils.isGoldMember(item?.memberType) ||
                                AuditUtils.isDiamondMember(item?.memberType))
        ) {
            helper.setVisible(R.id.audited_supplier, true)
        } else {
            helper.setVisible(R.id.audited_supplier, false)
        }

        // A non-empty auditLogoUrlV2 forces the audited badge visible even when the check above
        // hid it, and loads the logo into it.
        if (!TextUtils.isEmpty(item?.auditLogoUrlV2)) {
            helper.setVisible(R.id.audited_supplier, true)
            ImageLoaderHelper.loadImage(mContext, item?.auditLogoUrlV2, helper.getView(R.id.audited_supplier_iv))
        }
    }

    private fun bindProductItem(helper: BaseViewHolder, item: SearchProduct?) {
        // item is nullable and let runs even for null, which is why every field access uses a safe
        // call. A null item leaves the tag null.
        item.let {
            // onViewAttachedToWindow reads this tag back to decide whether, and with what ids, to
            // track the row.
            helper.itemView.tag = it
            helper.setText(R.id.product_item_name, it?.name)

            //image
            ImageLoaderHelper.loadImage(mContext, it?.image, helper.getView(R.id.image))

            //video tag
            val ivTagVideo = helper.getView<View>(R.id.iv_tag_video)
            // Only hasVideo equal to 1 shows the video icon; any other value or a null item hides
            // it.
            if (it?.hasVideo == 1) ivTagVideo.visibility = View.VISIBLE
            else ivTagVideo.visibility = View.GONE

            //price/moq
            val tvPriceOrMinOrder = helper.getView<TextView>(R.id.tv_price_or_min_order)
            // Price takes priority over minimum order. When neither is present the view turns
            // INVISIBLE, which keeps its layout space, rather than GONE.
            if (!TextUtils.isEmpty(it?.priceText)) {
                tvPriceOrMinOrder.visibility = View.VISIBLE
                // The non-breaking space keeps the price and its unit from wrapping apart.
                val priceText: String? = it?.priceText?.plus("\u00A0")
                val priceStyledText =
                    CommonUtil2.buildStyledFontTag(priceText, "#222222", 18, Typeface.DEFAULT_BOLD)
                // The unit prefers prodPriceUnit and falls back to orderUnit. Example: price
                // "12.50" with unit "Piece" gives bold 18 "12.50" plus grey 14 "/ Piece", joined
                // and then parsed as HTML.
                val unit = if (!TextUtils.isEmpty(it?.prodPriceUnit)) it?.prodPriceUnit else it?.orderUnit
                helper.setText(
                    R.id.tv_price_or_min_order,
                    Html.fromHtml(
                        priceStyledText.append(
                            CommonUtil2.buildStyledFontTag(
                                if (TextUtils.isEmpty(unit)) "" else "/ $unit",
                                "#555555",
                                14
                            )
                        ).toString(), Html.FROM_HTML_MODE_LEGACY
                    )
                )
            } else if (!TextUtils.isEmpty(it?.minOrder)) {
                tvPriceOrMinOrder.visibility = View.VISIBLE
                // A digits-only minOrder gets the order unit appended. "100" with "Pieces" becomes
                // "100 Pieces" before the MOQ label is added. Other values such as "100-200" are
                // shown as given.
                val moqNum = if (TextUtils.isDigitsOnly(it?.minOrder))
                    "${it?.minOrder} ${it?.orderUnit ?: ""}" else it?.minOrder
                helper.setText(
                    R.id.tv_price_or_min_order,
                    Html.fromHtml(
                        CommonUtil2.buildStyledFontTag(
                            "$moqNum ${mContext.getString(R.string.XMOQX)}",
                            "#222222",
                            12
                        ).toString(), Html.FROM_HTML_MODE_LEGACY
                    )
                )
            } else {
                tvPriceOrMinOrder.visibility = View.INVISIBLE
            }
        }
    }
}
