/*
 * Binds a mixed supplier search-result list into a RecyclerView and picks a layout for each item
 * type. Company rows get a logo, name, badges, star icons and a three-cell product strip, and
 * their clicks open company or product detail routes and send analytics events. Each time a holder
 * attaches, the adapter may ask the host to load more through checkAndLoadMore, then records
 * exposure events for the products that row shows. The host's keyword, categoryCode, arguments and
 * currentPageIndex feed the analytics payloads, and a non-blank categoryCode switches them to
 * their category variants.
 */
package com.britevik.buyers.search.textsearch.result.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.search.R
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.SearchCompanyProduct
import com.britevik.components.module.search.SearchCompany
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.components.module.toprank.TopRankInfo
import com.britevik.components.utils.AuditUtils
import com.britevik.components.view.toprank.RankListEntranceView
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.ViewUtils
import expand.FlagExpand
import org.json.JSONObject
import router.Router

/**
 * datas goes to the base adapter and is also read directly by onViewAttachedToWindow and
 * trackProductExposure, which index it with holder positions, so it must stay the list the adapter
 * displays. currentPageIndex is a function, so every event reads the host's page index when the
 * event fires, not when the adapter was built.
 */
open class SupplierResultAdapter(
    open var arguments: Bundle?,
    open var keyword: String,
    var categoryCode: String?,
    open var datas: List<SearchResultUIType>,
    open var checkAndLoadMore: (() -> Unit)?,
    open var currentPageIndex: () -> Int
) : BaseMultiItemQuickAdapter<SearchResultUIType, BaseViewHolder>(datas) {

    /**
     * Each item type is tied to a layout here. Type 5 gets a layout but no binding in convert;
     * only its presence in datas matters, because onViewAttachedToWindow checks for it to trigger
     * loading at the last row.
     */
    init {
        addItemType(7, R.layout.widget_search_company_result_rank)
        addItemType(0, R.layout.widget_search_company_result_list_item)
        addItemType(5, R.layout.widget_home_adapter_load_more)
        addItemType(8, R.layout.widget_search_result_no_more)
    }

    /**
     * Resolved once when the adapter is built; its flag is one of the conditions for showing the
     * leading-factory badge in bindCompanyItem.
     */
    private val accountService = ComponentsExpandManager.findExpandListener(FlagExpand::class.java)

    /**
     * Null items are skipped, and types other than 0, 7 and 8 fall through the when, so their
     * views stay as inflated.
     */
    override fun convert(helper: BaseViewHolder?, item: SearchResultUIType?) {
        if (item == null) return

        when (item.itemType) {
            0 -> bindCompanyItem(helper, item)
            7 -> bindRankView(helper, item)
            // The end-of-list row has no data to bind; only its divider is made visible.
            8 -> helper?.getView<View>(R.id.divider)?.visibility = View.VISIBLE
        }
    }

    /**
     * The container is cleared before the type check, so a recycled holder never keeps an earlier
     * RankListEntranceView, and a non-TopRankInfo item leaves it empty. The second argument to
     * setData is true only when prodList has at least one entry.
     */
    open fun bindRankView(helper: BaseViewHolder?, item: SearchResultUIType) {
        val rankInfo = item as? TopRankInfo
        val rootView = helper?.getView<ViewGroup>(R.id.ll_rank_root)
        rootView?.removeAllViews()
        if (rankInfo == null) return

        val rankListEntranceView = RankListEntranceView(mContext)
        rankListEntranceView.setData(rankInfo, !rankInfo.prodList.isNullOrEmpty())
        // Plate is "B" when categoryCode is non-blank and "C" otherwise; onCompanyClick and
        // onProductClick pick their first tracking argument by the same rule.
        rankListEntranceView.setPlate(if (!categoryCode.isNullOrBlank()) "B" else "C")

        rootView?.addView(rankListEntranceView.getView())
    }

    /**
     * All views are looked up first, and the divider rule runs before the null check, so even an
     * item that is not a SearchCompany gets its divider set.
     */
    open fun bindCompanyItem(helper: BaseViewHolder?, item: SearchResultUIType) {
        val data = item as? SearchCompany
        val companyLogo = helper?.getView<ImageView>(R.id.iv_company_logo)
        val divider = helper?.getView<View>(R.id.divider)
        val companyName = helper?.getView<TextView>(R.id.tv_company_name)
        val llAs = helper?.getView<View>(R.id.ll_as)
        val asImage = helper?.getView<ImageView>(R.id.iv_as)
        val leadingFactoryImage = helper?.getView<ImageView>(R.id.lv_leading_factory)
        val infos = helper?.getView<TextView>(R.id.tv_infos)
        val certifications = helper?.getView<TextView>(R.id.tv_certifications)
        val delivery = helper?.getView<TextView>(R.id.tv_delivery)
        val productGrid = helper?.getView<GridLayout>(R.id.product_grid)
        val linStarLevel = helper?.getView<LinearLayout>(R.id.lin_star_level)

        // The first adapter position hides the divider, and every other row shows it, so no line
        // appears above the top row.
        if (helper?.adapterPosition == 0) {
            divider?.visibility = View.GONE
        } else {
            divider?.visibility = View.VISIBLE
        }

        if (data == null) return

        ImageLoaderHelper.loadUrlWithOptions(data.logo, companyLogo)
        companyName?.text = data.companyName
        companyName?.requestLayout()
        // Every optional section is reset to GONE before the data decides what to show again;
        // holders are recycled, and without this reset a row would keep badges or texts from the
        // company bound to it before.
        llAs?.visibility = View.GONE
        infos?.visibility = View.GONE
        delivery?.visibility = View.GONE
        certifications?.visibility = View.GONE
        leadingFactoryImage?.visibility = View.GONE
        linStarLevel?.visibility = View.GONE

        // An audited type shows the local badge drawable. The V2 logo check below runs afterwards,
        // so when both apply the loaded URL image replaces the drawable in the same ImageView.
        if (AuditUtils.isAudited(data.auditType)) {
            llAs?.visibility = View.VISIBLE
            asImage?.setImageResource(R.drawable.ic_supplier_as_new)
        }
        if (data.auditLogoUrlV2?.isNotBlank() == true) {
            llAs?.visibility = View.VISIBLE
            ImageLoaderHelper.loadUrlWithOptions(data.auditLogoUrlV2, asImage)
        }

        // All three conditions are required: the flag is enabled, leadingFactory is exactly true
        // (null counts as false), and the view exists.
        if (accountService.isFlagEnabled() && data.leadingFactory == true && leadingFactoryImage != null) {
            leadingFactoryImage.visibility = View.VISIBLE
        }
        if (data.showInfos?.isNotBlank() == true) {
            infos?.visibility = View.VISIBLE
            infos?.text = data.showInfos
        }

        if (data.systemCertifications?.isNotBlank() == true) {
            certifications?.visibility = View.VISIBLE
            // Label text is the localized prefix, a colon and the raw value, for example prefix
            // plus ": " plus the certifications string; the delivery line below is built the same
            // way.
            certifications?.text = "${this.mContext.getString(R.string.MgmtX_Certification)}: ${data.systemCertifications}"
        }
        if (data.peakSeasonLeadTime?.isNotBlank() == true) {
            delivery?.visibility = View.VISIBLE
            delivery?.text = "${this.mContext.getString(R.string.Fast_Delivery)}: ${data.peakSeasonLeadTime}"
        }
        // A null star value hides the row. Zero draws one empty 16dp star, and a positive count n
        // draws n full stars; for example, 3 gives three full icons side by side.
        val star = data.companySymbol?.stars
        if (star == null) {
            linStarLevel?.visibility = View.GONE
        } else {
            linStarLevel?.visibility = View.VISIBLE
            // Star icons are added dynamically, so clearing them first keeps a recycled row from
            // piling new stars onto old ones.
            linStarLevel?.removeAllViews()

            if (star == 0) {
                val starImageView = ImageView(mContext)
                val params = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(16),
                    DensityUtil.dp2px(16)
                )
                starImageView.layoutParams = params
                starImageView.setImageResource(R.drawable.ic_star_empty)
                starImageView.scaleType = ImageView.ScaleType.FIT_CENTER

                linStarLevel?.addView(starImageView)
            } else {
                for (i in 0 until star) {
                    val starImageView = ImageView(mContext)
                    val params = LinearLayout.LayoutParams(
                        DensityUtil.dp2px(16),
                        DensityUtil.dp2px(16)
                    )
                    starImageView.layoutParams = params
                    starImageView.setImageResource(R.drawable.ic_star_full)
                    starImageView.scaleType = ImageView.ScaleType.FIT_CENTER

                    linStarLevel?.addView(starImageView)
                }
            }
        }

        // product item
        productGrid?.removeAllViews()

        // When mainProduct has any entries, exactly three cells are built and products after the
        // third are ignored; an empty or null list hides the whole strip.
        if (data.mainProduct != null && data.mainProduct.isNotEmpty()) {
            val productItemCount = 3
            for (index in 0 until productItemCount) {
                // Inflating with a null parent means the XML root's layout params are not applied;
                // the GridLayout params built below alone decide each cell's size.
                val imageItemView =
                    LayoutInflater.from(mContext).inflate(R.layout.search_result_supplier_product_item, null)
                val productImage = imageItemView.findViewById<ImageView>(R.id.iv_product_image)
                val ic_video_tag = imageItemView.findViewById<View>(R.id.ic_video_tag)
                val tv_price = imageItemView.findViewById<TextView>(R.id.tv_price)
                if (index < data.mainProduct.size) {
                    val product = data.mainProduct[index]

                    ImageLoaderHelper.loadUrlWithOptions(product.productImgUrl, productImage)
                    ic_video_tag?.visibility = View.GONE
                    // Only a hasVideo value of exactly 1 shows the tag; any other value leaves it
                    // hidden.
                    if (product.hasVideo == 1) {
                        ic_video_tag?.visibility = View.VISIBLE
                    }
                    tv_price.text = product.unitPrice
                    // A product cell handles its own click, so tapping it opens the product rather
                    // than the company bound to the row below.
                    imageItemView.setOnClickListener {
                        onProductClick(product, this, helper, it)
                    }
                    // Attaches click-tracking properties to the cell; position is the holder's
                    // layoutPosition at bind time.
                    FASDataManager.makeClickProperties(
                        mContext, imageItemView,
                        FASElementContent(
                            "suppliers_list",
                            position = helper?.layoutPosition,
                            st = "30",
                            adsId = product.adsId.orEmpty(),
                            productId = product.productId,
                            companyId = data.companyId,
                            adsTp = product.adsType.orEmpty(),
                            flxDelivTp = product.deliveryType.orEmpty()
                        )
                    )
                } else {
                    // Missing slots stay INVISIBLE, not GONE, so they still take grid space and
                    // the filled cells keep a third of the width each. With two products, cells 0
                    // and 1 are filled and cell 2 is an invisible placeholder.
                    imageItemView.visibility = View.INVISIBLE
                }
                // Weight 1 with width 0 makes the three cells share the row width equally instead
                // of sizing to their content.
                val layoutParams =
                    GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    )
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                layoutParams.width = 0

                // Every cell except the first gets a 10dp left margin, which spaces the cells
                // apart without adding a gap at the row's start.
                if (index != 0) {
                    ViewUtils.setMargins(
                        layoutParams,
                        DensityUtil.dp2px(10f),
                        0,
                        0,
                        0
                    )
                }
                productGrid?.addView(imageItemView, layoutParams)
            }
            productGrid?.visibility = View.VISIBLE
        } else {
            productGrid?.visibility = View.GONE
        }
        // Tapping anywhere else on the row opens company details; the row also carries its own
        // click-tracking properties, separate from the cells.
        helper?.itemView?.setOnClickListener { onCompanyClick(data, this, it) }
        FASDataManager.makeClickProperties(
            mContext, helper?.itemView,
            FASElementContent(
                "suppliers_list",
                position = helper?.layoutPosition,
                st = "42",
                adsId = data.adsId.orEmpty(),
                companyId = data.companyId,
                adsTp = data.adsType.orEmpty(),
                flxDelivTp = data.deliveryType.orEmpty()
            )
        )
    }

    /**
     * Only companyId is set on the CompanyBasicContent sent to the detail route. Navigation
     * happens first, then the click is tracked with the same B/C plate rule as bindRankView.
     */
    private fun onCompanyClick(data: SearchCompany, adapter: SupplierResultAdapter, view: View) {
        val company = CompanyBasicContent()
        company.companyId = data.companyId
        Router.getInstance().buildRouteMeta("CompanyDetailActivity")
            .withObject("company", company)
            .navigate(adapter.mContext)

        AnalyticsManager.trackClick(
            if (!adapter.categoryCode.isNullOrBlank()) "B" else "C",
            "K",
            data.companyId
        )
    }

    /**
     * Two triggers exist. With at least 15 items, any position within the last ten fires; for
     * example, with 30 items positions 20 to 29 fire. When any type-5 item is present, the last
     * position fires too. Both checks can pass on one attach, so checkAndLoadMore may run twice in
     * a row.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // load the next page when the list nears its end
        if (datas.size >= 15 && holder.adapterPosition >= datas.size - 10) {
            checkAndLoadMore?.invoke()
        }
        if (datas.any { it.itemType == 5 }) {
            if (holder.adapterPosition == datas.size - 1) {
                checkAndLoadMore?.invoke()
            }
        }
        // Exposure is recorded on every attach, so a row scrolled out and back in reports its
        // products again.
        trackProductExposure(holder)
    }

    /**
     * Only company rows (type 0) that cast to SearchCompany are tracked. Each of up to three
     * products sends a FAS exposure event and a SearchResultProductExposure event. Any exception,
     * such as a position outside datas, is caught and printed, so it never propagates out of the
     * attach callback.
     */
    private fun trackProductExposure(holder: BaseViewHolder) {
        try {
            val item = datas[holder.layoutPosition]
            if (item.itemType == 0) {
                val company = item as? SearchCompany
                if (company != null) {
                    // take(3) matches the three cells the product strip shows.
                    company.mainProduct?.take(3)?.forEach { product ->
                        val element = FASElementContent(
                            "suppliers_list",
                            holder.layoutPosition,
                            "30",
                            product.adsId,
                            product.adsId,
                            product.productId,
                            company.companyId,
                            if (!categoryCode.isNullOrBlank()) "categories" else "search",
                            keyword,
                            adsTp = product.adsType.orEmpty(),
                            flxDelivTp = product.deliveryType.orEmpty()
                        )
                        FASDataManager.trackAppExpo(
                            mContext,
                            element
                        )
                        val data = JSONObject()
                        val pgContent = JSONObject()
                        pgContent.put(
                            "pg_search_type",
                            if (!categoryCode.isNullOrBlank()) "categories" else "search"
                        )
                        pgContent.put(
                            "pg_search_material",
                            keyword
                        )
                        // The page index is read at exposure time, so it reflects the page the
                        // host reports at that moment.
                        pgContent.put("pg_si", currentPageIndex.invoke().toString())
                        data.put("pgctnt", pgContent)
                        val eleContent = JSONObject()
                        eleContent.put(
                            "ele_ads_series_id", if (!categoryCode.isNullOrBlank()) {
                                "147"
                            } else {
                                "145"
                            }
                        )
                        eleContent.put(
                            "ele_ads_id",
                            product.adsId.orEmpty()
                        )
                        eleContent.put(
                            "ele_product_id",
                            product.productId.orEmpty()
                        )
                        eleContent.put(
                            "ele_company_id",
                            product.comId.orEmpty()
                        )
                        eleContent.put(
                            "ele_search_type",
                            if (!categoryCode.isNullOrBlank()) "categories" else "search"
                        )
                        eleContent.put(
                            "ele_search_material",
                            keyword
                        )
                        data.put("electnt", eleContent)
                        data.put(
                            "rank_number",
                            holder.layoutPosition
                        )
                        data.put(
                            "page_name",
                            if (!categoryCode.isNullOrBlank()) "cate_search_list" else "keyword_search_list"
                        )
                        data.put(
                            "module_name",
                            "m_supplier"
                        )
                        data.put(
                            "ads_type",
                            product.adsType.orEmpty()
                        )
                        data.put("ads_id", product.adsId.orEmpty())
                        data.put("company_id", product.comId.orEmpty())
                        data.put(
                            "product_id",
                            product.productId.orEmpty()
                        )
                        data.put(
                            "search_way",
                            "suppliers"
                        )
                        data.put(
                            "per_amount",
                            "36"
                        )
                        data.put(
                            "result_page_rank_number",
                            currentPageIndex.invoke().toString()
                        )
                        data.put(
                            "ABtest_type",
                            ""
                        )
                        // Counts every entry in datas, including rank, load-more and end-of-list
                        // rows, not only companies.
                        data.put(
                            "result_num",
                            datas.size.toString()
                        )
                        data.put(
                            "search_type", if (!categoryCode.isNullOrBlank()) {
                                "3"
                            } else "1"
                        )
                        // With org.json, putting a null value removes the key, so category_id is
                        // absent from the payload when categoryCode is null.
                        data.put(
                            "category_id",
                            categoryCode
                        )
                        data.put(
                            "search_key_word",
                            keyword
                        )
                        // Related-search fields are added only when arguments exist and
                        // relatedSearch is true. A missing associate_word_position is sent as an
                        // empty string.
                        if (arguments?.getBoolean("relatedSearch", false) == true) {
                            data.put(
                                "associate_word_position",
                                arguments?.getString("associate_word_position", "") ?: ""
                            )
                            data.put(
                                "related_word",
                                keyword
                            )
                        }
                        FASConfigHelper.trackEvent("SearchResultProductExposure", data)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only printed; the remaining products of that row are skipped for this
            // attach.
            e.printStackTrace()
        }
    }

    /**
     * Navigation comes first, then the short click event with the B/C plate rule, then the
     * detailed ClickSearchResult payload built from the same product and holder.
     */
    private fun onProductClick(product: SearchCompanyProduct, adapter: SupplierResultAdapter, holder: BaseViewHolder?, view: View) {
        Router.getInstance().buildRouteMeta("ProductDetailActivity")
            .withString("productId", product.productId)
            .withString("companyId", product.companyId)
            .navigate(adapter.mContext)

        if (!adapter.categoryCode.isNullOrBlank()) {
            AnalyticsManager.trackClick("B", "C", product.productId)
        } else {
            AnalyticsManager.trackClick("C", "C", product.productId)
        }

        adapter.trackClickSearchResult(product, holder)
    }

    /**
     * Builds a payload shaped like the exposure one, adding ele_st but leaving out the paging,
     * search-way and related-search fields.
     */
    private fun trackClickSearchResult(
        product: SearchCompanyProduct,
        holder: BaseViewHolder?
    ) {
        val data = JSONObject()
        val pgContent = JSONObject()
        pgContent.put(
            "pg_search_type", if (categoryCode?.isNotBlank() == true) {
                "categories"
            } else {
                "search"
            }
        )
        pgContent.put(
            "pg_search_material",
            keyword
        )
        pgContent.put("pg_si", currentPageIndex.invoke().toString())
        data.put("pgctnt", pgContent)
        val eleContent = JSONObject()
        eleContent.put(
            "ele_st",
            "30"
        )
        eleContent.put(
            "ele_ads_series_id", if (categoryCode?.isNotBlank() == true) {
                "146"
            } else {
                "144"
            }
        )
        eleContent.put(
            "ele_ads_id",
            product.adsId.orEmpty()
        )
        eleContent.put(
            "ele_product_id",
            product.productId.orEmpty()
        )
        eleContent.put(
            "ele_company_id",
            product.comId.orEmpty()
        )

        eleContent.put(
            "ele_search_type", if (categoryCode?.isNotBlank() == true) {
                "categories"
            } else {
                "search"
            }
        )
        eleContent.put(
            "ele_search_material",
            keyword
        )
        data.put("electnt", eleContent)
        // layoutPosition is read at click time from the holder captured at bind time, so it gives
        // the row's current position. Without a holder, the rank falls back to an empty string.
        data.put("rank_number", holder?.layoutPosition ?: "")
        data.put(
            "page_name", if (categoryCode?.isNotBlank() == true) {
                "cate_search_list"
            } else {
                "keyword_search_list"
            }
        )
        data.put(
            "module_name",
            "m_supplier"
        )
        data.put(
            "ads_type",
            product.adsType.orEmpty()
        )
        data.put("ads_id", product.adsId.orEmpty())
        data.put("company_id", product.comId.orEmpty())
        data.put(
            "product_id",
            product.productId.orEmpty()
        )
        // Sent after the detail route is started, so a tracking failure here can't stop
        // navigation.
        FASConfigHelper.trackEvent("ClickSearchResult", data)
    }
}
