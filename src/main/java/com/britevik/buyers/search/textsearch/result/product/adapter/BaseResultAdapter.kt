/*
 * Binds a mixed search-result list into a RecyclerView and wires up click navigation and analytics
 * for each row. The rows are products, ads, related-search words, a post-RFQ prompt and rows
 * defined by subclasses. `convert` dispatches on each item's itemType to one open convertX method.
 * Subclasses must supply `relatedWordLayoutId` and `convertOther`, and register the item layouts
 * they bind beyond the two added in init. `onViewAttachedToWindow` drives paging through
 * `checkAndLoadMore` and sends exposure events, while card clicks send click events. All of this
 * reads `keyword`, `categoryCode`, `arguments` and `currentPageIndex`, and a non-blank
 * `categoryCode` switches every tracking payload to its category-search values.
 */
package com.britevik.buyers.search.textsearch.result.product.adapter

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalvidex.focusanalytics.track_view_screen.CalibrationPageRegistry
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import com.prirator.frame.common.util.DensityUtil
import com.google.android.flexbox.FlexboxLayout
import com.britevik.buyers.search.R
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.LabelType
import com.britevik.components.module.search.AdMobile
import com.britevik.components.module.search.SearchProduct
import com.britevik.components.module.search.SearchRelatedWords
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.SpannableText
import com.britevik.components.view.setAbsoluteSizeSpan
import com.britevik.components.view.setForegroundColorSpan
import com.britevik.components.view.setStyleSpan
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.router.RouteRequest
import expand.FlagExpand
import imageloader.ImageLoadCallback
import org.json.JSONObject

/**
 * `datas` is handed to the base adapter and is also indexed directly by holder position in the
 * paging and exposure code. Both are therefore expected to hold the same items in the same order.
 * `currentPageIndex` is called again for every event, so it must return the current page at that
 * moment.
 */
abstract class BaseResultAdapter(
        open var arguments: Bundle?,
        open var keyword: String,
        open var categoryCode: String,
        open var datas: List<SearchResultUIType>,
        open var checkAndLoadMore: (() -> Unit)?,
        open var recommendProduct: ((productId: String) -> Unit)?,
        open var currentPageIndex: () -> Int) : BaseMultiItemQuickAdapter<SearchResultUIType, BaseViewHolder>(datas) {

    /**
     * Layout inflated once per related word. It must contain a TextView with id tv_content,
     * because `convertRelatedWords` looks it up with a non-null `findViewById`.
     */
    abstract val relatedWordLayoutId:Int
    /**
     * Only the load-more (5) and no-more (8) rows get a layout here. `convert` has no branch for
     * either type, so those rows are inflated and shown without any binding.
     */
    init {
        addItemType(5, R.layout.widget_home_adapter_load_more)
        addItemType(8, R.layout.widget_search_result_no_more)
    }

    /**
     * Looked up once when the adapter is built and reused for the leading-factory check, both when
     * binding cards and when building exposure data.
     */
    private val featureFlags = ComponentsExpandManager.findExpandListener(FlagExpand::class.java)

    /**
     * `keyword` and `categoryCode` are read when the click happens, not when the row is bound. The
     * first tracking argument is "A" for a category search and "S" otherwise.
     */
    open fun convertRfq(helper: BaseViewHolder?, item: SearchResultUIType) {
        helper?.getView<TextView?>(R.id.tv_post_rfq)?.setOnClickListener {
            Router.open(mContext, RouteRequest.Builder().path("Rfq/RfqPost").putParam("keyword", keyword).build())
            if (categoryCode.isNotBlank()) {
                AnalyticsManager.track("A", "S", keyword)
            } else {
                AnalyticsManager.track("S", "S", keyword)
            }
        }
    }

    open fun convertRelatedWords(helper: BaseViewHolder?, item: SearchResultUIType) {
        // If the item is not a `SearchRelatedWords`, or its list is null or empty, nothing is
        // rebuilt and a recycled row keeps whatever chips it showed before.
        val searchRelatedWords = item as? SearchRelatedWords
        val wordsList = searchRelatedWords?.relatedWords
        val flowLayout = helper?.getView<FlexboxLayout?>(R.id.flow_related_search)
        if (!wordsList.isNullOrEmpty()) {
            // Clearing first stops a recycled holder from piling new chips on top of those from an
            // earlier bind.
            flowLayout?.removeAllViews()
            wordsList.forEach { word ->
                val wordLayout = LayoutInflater.from(mContext).inflate(relatedWordLayoutId, null)
                val wordTextView = wordLayout.findViewById<TextView>(R.id.tv_content)
                wordTextView.text = word
                wordTextView.setOnClickListener {
                    // Opens a fresh result screen for the tapped word. The extras use the same
                    // relatedSearch and associate_word_position keys that `trackExposure` reads
                    // from `arguments`. The position is read at tap time and becomes an empty
                    // string when there is no holder.
                    router.Router.getInstance()
                            .buildRouteMeta("SearchResultActivity")
                            .putString("keyword", word)
                            .putBoolean("relatedSearch", true)
                            .putString("associate_word_position", helper?.layoutPosition?.toString() ?: "")
                            .navigate(mContext)
                }
                flowLayout?.addView(wordLayout)
            }
        }
    }

    open fun convertAd(helper: BaseViewHolder?, item: SearchResultUIType) {
        // A non-`AdMobile` item binds nothing and sets no click listener, so a recycled row keeps
        // its old content and listener.
        val adMobile = item as? AdMobile

        val ivAdImage = helper?.getView<ImageView?>(R.id.iv_ad_img)
        val tvAdTitle = helper?.getView<TextView?>(R.id.tv_ad_title)
        val tvAdContent = helper?.getView<TextView?>(R.id.tv_ad_content)
        val tvAdBtn = helper?.getView<TextView?>(R.id.tv_ad_btn)

        adMobile?.let {
            ImageLoaderHelper.loadUrlWithOptions(it.adsImg, ivAdImage)
            tvAdTitle?.text = it.title
            tvAdContent?.text = it.description
            tvAdBtn?.text = it.buttonText
            // A tap opens the ad link and then reports the tap through `trackAdClick` with the
            // holder's position at that moment.
            helper?.itemView?.setOnClickListener { v ->
                IntentHelper.openWebPage(mContext, it.link)
                trackAdClick(helper, it)
            }
        }
    }

    /**
     * Bound for itemType 7. Subclasses decide what that row shows.
     */
    abstract fun convertOther(helper: BaseViewHolder?, item: SearchResultUIType)

    /**
     * Every optional badge is first hidden, then each one is turned back on by its own condition.
     * Holders are recycled, so without the reset a previous product's video, price, audit, trade
     * or tag views would stay visible.
     */
    open fun convertProduct(helper: BaseViewHolder?, item: SearchResultUIType) {
        val ivProductImage = helper?.getView<ImageView?>(R.id.iv_product_image)
        val icVideoTag = helper?.getView<View?>(R.id.ic_video_tag)
        val llTradeTag = helper?.getView<View?>(R.id.ll_trade_tag)
        val exposureLiveTag = helper?.getView<View?>(R.id.expo_live_layout)
        val ivTradeTag = helper?.getView<ImageView?>(R.id.iv_trade_tag)
        val tvProductName = helper?.getView<TextView?>(R.id.tv_product_name)
        val tagLayout = helper?.getView<FlexboxLayout?>(R.id.fl_tags)
        val tvPrice = helper?.getView<TextView?>(R.id.tv_price)
        val tvMoq = helper?.getView<TextView?>(R.id.tv_moq)
        val llAs = helper?.getView<View?>(R.id.ll_as)
        val ivAs = helper?.getView<ImageView?>(R.id.iv_as)
        val ivLeadingFactory = helper?.getView<ImageView?>(R.id.iv_leading_factory)
        val llTrade = helper?.getView<View?>(R.id.ll_trade)
        val ivTrade = helper?.getView<ImageView?>(R.id.iv_trade)
        val tvInfos = helper?.getView<TextView?>(R.id.tv_infos)
        // A non-`SearchProduct` item leaves the whole card untouched.
        val product = item as? SearchProduct
        product?.let { data ->
            ImageLoaderHelper.loadUrlWithOptions(data.image, ivProductImage)
            tvProductName?.text = data.name
            // The product object becomes the title view's tag so that `DrawableTitleCallback` can
            // later check whether the view still shows this product.
            tvProductName?.tag = data

            tvPrice?.visibility = View.GONE
            icVideoTag?.visibility = View.GONE
            llTradeTag?.visibility = View.GONE
            exposureLiveTag?.visibility = View.GONE
            tagLayout?.visibility = View.GONE
            tvMoq?.visibility = View.GONE
            llAs?.visibility = View.GONE
            llTrade?.visibility = View.GONE
            ivLeadingFactory?.visibility = View.GONE
            tvInfos?.visibility = View.GONE

            // Only the exact value 1 shows the video badge; null or any other number leaves it
            // hidden.
            if (data.hasVideo == 1) {
                icVideoTag?.visibility = View.VISIBLE
            }

            // The price is shown only if it contains a '/'. For example, "12.50/Piece" splits into
            // ["12.50", "Piece"], and "12.50" is given dark colour, bold and size 18. A price with
            // no slash stays hidden.
            if (data.unitPrice != null && !data.unitPrice.isNullOrBlank()) {
                val splitPrice = data.unitPrice.split('/')
                if (splitPrice.size >= 2) {
                    tvPrice?.visibility = View.VISIBLE
                    val spannableText: SpannableText = SpannableText(data.unitPrice)
                    spannableText.setForegroundColorSpan(splitPrice[0], ContextCompat.getColor(mContext, R.color.color_222222))
                    spannableText.setStyleSpan(splitPrice[0], Typeface.BOLD)
                    spannableText.setAbsoluteSizeSpan(splitPrice[0], 18)
                    tvPrice?.text = spannableText
                }
            }
            if (data.minOrderShow != null && !data.minOrderShow.isNullOrBlank()) {
                tvMoq?.let {
                    it.visibility = View.VISIBLE
                    it.text = data.minOrderShow
                }
            }
            // The audit row can show a built-in icon here. If `auditLogoUrlV2` is present, the
            // next block then loads that remote logo into the same ImageView. Either condition
            // alone makes `llAs` visible.
            if (AuditUtils.isAudited(data.auditType)) {
                llAs?.visibility = View.VISIBLE
                ivAs?.setImageResource(R.drawable.ic_supplier_as_new)
            }
            if (data.auditLogoUrlV2 != null && !data.auditLogoUrlV2.isNullOrBlank()) {
                llAs?.visibility = View.VISIBLE
                ImageLoaderHelper.loadUrlWithOptions(data.auditLogoUrlV2, ivAs)
            }
            // Both the feature flag and an explicit true are needed; a null `leadingFactory`
            // counts as false.
            if (featureFlags.isLeadingFactoryEnabled() && data.leadingFactory == true) {
                ivLeadingFactory?.visibility = View.VISIBLE
            }
            // The trade row needs `comOnlineTradeAble` to be true and a fresh flag lookup to
            // report `isEnabled`. The logo is a built-in drawable when no service logo URL is
            // given, and the remote image otherwise.
            if (data.comOnlineTradeAble == true && ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isEnabled()) {
                llTrade?.visibility = View.VISIBLE
                if (data.signLogoInfo?.stServiceLogoUrl.isNullOrEmpty()) {
                    ivTrade?.setImageResource(R.drawable.ic_secured_trading_service)
                } else {
                    ImageLoaderHelper.loadUrlWithOptions(data.signLogoInfo?.stServiceLogoUrl, ivTrade)
                }
                // The size comes from strings in dp. Height uses `stServiceLogoWidth` (default 16)
                // and width uses `stServiceLogoLength` (default 87), and a non-numeric string also
                // falls back to the default. For example, "20" gives `dp2px(20)`. Assigning the
                // params back makes the view apply the new size.
                ivTrade?.layoutParams?.apply {
                    height = DensityUtil.dp2px(data.signLogoInfo?.stServiceLogoWidth?.toIntOrNull() ?: 16)
                    width = DensityUtil.dp2px(data.signLogoInfo?.stServiceLogoLength?.toIntOrNull() ?: 87)
                }.run {
                    ivTrade?.layoutParams = this
                }
            }
            if (data.showInfos != null && !data.showInfos.isNullOrBlank()) {
                tvInfos?.let {
                    it.visibility = View.VISIBLE
                    it.text = data.showInfos
                }
            }
            // Only the first coupon tag is used; its image fills `ivTradeTag` and reveals the tag
            // row.
            data.tagInfoVOs?.find {
                it.isCouponTag()
            }?.let {
                ImageLoaderHelper.loadUrlWithOptions(it.url, ivTradeTag)
                llTradeTag?.visibility = View.VISIBLE
            }
            // The live badge shows if any label in `springSalesInfo` maps to `LabelType.LiveShow`;
            // one match is enough.
            if (data.springSalesInfo?.labelList != null && !data.springSalesInfo?.labelList.isNullOrEmpty()) {
                var isLive = false
                data.springSalesInfo?.labelList?.forEach {
                    if (LabelType.getTypeByValue(it.labelType) == LabelType.LiveShow) {
                        isLive = true
                    }
                }
                if (isLive) {
                    exposureLiveTag?.visibility = View.VISIBLE
                }
            }
            // With a main active tag, the title is replaced at once by a default icon plus the
            // name. The tag's own drawable is then fetched asynchronously, and the callback swaps
            // it in only if the view still holds this product.
            data.tagInfoVOs?.find {
                it.isMainActiveTag()
            }?.let {
                if (tvProductName != null) {
                    tvProductName.text = ComponentsUtils.buildIconImageText(mContext, R.drawable.ic_active_tag_default, data.name)
                }
                ImageLoaderHelper.fetchDrawable(mContext, it.url, DrawableTitleCallback(tvProductName, data))
            }
            // At most three second-tier tags are shown, taken in list order. If none match,
            // `tagLayout` stays hidden from the reset above.
            data.tagInfoVOs?.filter {
                it.isSecondTag()
            }?.take(3)?.let {
                if (it.isNotEmpty()) {
                    tagLayout?.removeAllViews()
                    tagLayout?.visibility = View.VISIBLE
                    it.forEach { tag ->
                        val tagView = LayoutInflater.from(mContext).inflate(R.layout.result_item_tag_view, null)
                        tagView.findViewById<TextView>(R.id.tv_content).text = tag.content
                        tagLayout?.addView(tagView)
                    }
                }
            }
            // Tapping a product that is not itself a recommendation asks the host, through
            // `recommendProduct`, for recommendations. This happens only while fewer than 3
            // recommended products exist in the whole `datas` list: with 2 the callback fires,
            // with 3 it does not. Navigation and tracking run either way.
            helper?.itemView?.setOnClickListener {
                if (!data.recommendProduct) {
                    var productSize = 0
                    this.datas.forEach {
                        if (it is SearchProduct && it.recommendProduct) productSize++
                    }
                    if (productSize < 3) {
                        recommendProduct?.invoke(data.productId)
                    }
                }
                router.Router.getInstance()
                        .buildRouteMeta("ProductDetailActivity")
                        .putString("productId", data.productId)
                        .putString("companyId", data.comId)
                        .putString("adsId", data.ppcEleData?.adsId?:"")  // 广告id
                        .putString("adsTp", data.ppcEleData?.adsTp?:"")  // 广告流量数据
                        .putString("fixDelivTp", data.ppcEleData?.fixDelivTp?:"")   // 广告流量数据
                        .navigate(mContext)
                // Same "A"/"S" split as the RFQ click, here keyed by product id.
                if (categoryCode.isNotBlank()) {
                    AnalyticsManager.track("A", "C", data.productId)
                } else {
                    AnalyticsManager.track("S", "C", data.productId)
                }
                // `trackProductClick` reads `helper.layoutPosition` now, at tap time, so its rank
                // reflects the row's current position.
                trackProductClick(data, helper)
            }
            // Attached to the item view so the analytics layer can report clicks on it. The
            // position is captured at bind time. `ele_recommend_flag` is "1" or an empty string,
            // never "0".
            val fasElementContent = FASElementContent(
                    module = "prod_list",
                    position = helper?.layoutPosition,
                    st = "30",
                    productId = data.productId,
                    companyId = data.comId,
                    adsSeriesId = data.ppcEleData?.adsId,
                    adsTp = data.ppcEleData?.adsTp,
                    flxDelivTp = data.ppcEleData?.fixDelivTp,
                    ele_sample_flag = if (data.sampleExistFlag) "1" else "0",
                    ele_direct_flag = if (data.directSaleFlag) "1" else "0",
                    ele_tm_online_flag = if (data.isSupportOnlineTrade()) "1" else "0",
                    ele_flatprice_flag = if (data.supportFlatPrice) "1" else "0",
                    ele_recommend_flag =  if(data.recommendProduct)"1" else "",
                    seed_trace = data.algVersion?:"",
            )
            // `ele_is_leadfcty` is only assigned while the leading-factory flag is on; otherwise
            // it keeps whatever `FASElementContent` holds by default.
            if (featureFlags.isLeadingFactoryEnabled()) {
                fasElementContent.ele_is_leadfcty = if (data.leadingFactory==true) "1" else "0"
            }
            FASDataManager.makeClickProperties(mContext, helper?.itemView, fasElementContent)
        }
    }
    /**
     * This rebuilds the title from the product name with the loaded drawable in front. A null
     * drawable, or a title view bound to another product since, leaves the current text untouched.
     */
    class DrawableTitleCallback(val titleView: TextView?,val product: SearchProduct) : ImageLoadCallback<Drawable> {
        override fun onResult(drawable: Drawable?) {
            // `===` compares references, so the check passes only if the tag is the same object
            // `convertProduct` stored. A rebind with an equal but distinct product object counts
            // as a different product.
            drawable?.takeIf { titleView?.tag === product }?.let {
                titleView?.text=ComponentsUtils.buildImageTextSpan(it,product.name)
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: SearchResultUIType?) {
        // 6 ad, 3 RFQ, 2 related words, 7 subclass row, 4 product; a null item or any other type
        // binds nothing. Each `!!` follows a match on `item?.itemType`, which can only match when
        // item is non-null.
        when(item?.itemType) {
            6 -> {
                convertAd(helper, item!!)
            }
            3 -> {
                convertRfq(helper, item!!)
            }
            2 -> {
                convertRelatedWords(helper, item!!)
            }
            7 -> {
                convertOther(helper, item!!)
            }
            4 -> {
                convertProduct(helper, item!!)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // 滑动到倒数第10条时预加载下一页
        if (datas.size>=20 && holder.adapterPosition >= datas.size - 10) {
            checkAndLoadMore?.invoke()
        }
        // 列表中有加载更多项且已显示到最后一条时加载下一页
        val any = datas.any { 5 == it.itemType }
        // Covers lists shorter than 20. When a load-more row exists and the last position
        // attaches, another load is requested. This can fire together with the check above on the
        // same attach.
        if (any && holder.adapterPosition == datas.size - 1) {
            checkAndLoadMore?.invoke()
        }

        // Exposure is sent on every attach, so a card scrolled off and back is reported again.
        trackExposure(holder)
    }

    /**
     * 埋点：产品卡曝光
     */
    private fun trackExposure(holder: BaseViewHolder) {
        // Any exception, such as a `layoutPosition` outside `datas` or a JSON error, is caught and
        // printed so exposure reporting never breaks scrolling.
        try {
            // Only ads (6) and products (4) yield element content; every other row type sends
            // nothing.
            val trackContent:FASElementContent? = when(datas[holder.layoutPosition].itemType) {
                6 -> {
                    val adMobile = datas[holder.layoutPosition] as? AdMobile
                    val otherTrack = JSONObject()
                    val pg = JSONObject()
                    // `pgctnt` carries the page-level search context, and `electnt` below carries
                    // the element. The same two-block shape is built for products and product
                    // clicks.
                    pg.put("pg_search_type", if (categoryCode.isNotBlank()) "categories" else "search")
                    pg.put("pg_search_material", keyword)
                    pg.put("pg_si", currentPageIndex().toString())
                    otherTrack.put("pgctnt", pg)
                    val electnt = JSONObject()
                    electnt.put("ele_ads_series_id", if (categoryCode.isNotBlank()) "146" else "144")
                    electnt.put("ele_ads_id", adMobile?.adsId?:"")
                    electnt.put("ele_product_id", adMobile?.productId?:"")
                    electnt.put("ele_company_id", adMobile?.comId?:"")
                    electnt.put("ele_search_type", if (categoryCode.isNotBlank()) "categories" else "search")
                    electnt.put("ele_search_material", keyword)
                    // Ads report all four pg_is_* flags as "0" because they are not read from the
                    // ad.
                    electnt.put("pg_is_flatprice","0")
                    electnt.put("pg_is_sample","0")
                    electnt.put("pg_is_rushorder","0")
                    electnt.put("pg_is_trade","0")
                    otherTrack.put("electnt", electnt)
                    otherTrack.put("search_type", if (categoryCode.isNotBlank()) "3" else "1")
                    otherTrack.put("category_id", categoryCode)
                    otherTrack.put("search_key_word", keyword)
                    // Copies the related-search origin from the screen's `arguments`, so these
                    // keys appear only on result pages opened from a related word.
                    if (arguments?.getBoolean("relatedSearch", false) == true) {
                        //相关搜索 相关搜索词的位置
                        otherTrack.put("associate_word_position", arguments?.getString("associate_word_position", "") ?: "")
                        //相关搜索词
                        otherTrack.put("related_word", keyword)
                    }
                    // This is the adapter position. It starts at 0 and counts every row above it,
                    // ads and other non-product rows included.
                    otherTrack.put("rank_number", holder.layoutPosition)
                    otherTrack.put("search_way", "products")
                    otherTrack.put("page_name", if (categoryCode.isNotBlank()) "cate_search_list" else "keyword_search_list")
                    otherTrack.put("module_name", "m_product_ads_table")
                    otherTrack.put("ads_type",  adMobile?.adsType ?: "")
                    otherTrack.put("ads_id", adMobile?.adsId?:"")
                    otherTrack.put("company_id", adMobile?.comId?:"")
                    otherTrack.put("product_id", adMobile?.productId?:"")
                    otherTrack.put("ABtest_type", "")
                    otherTrack.put("result_page_rank_number", currentPageIndex().toString())
                    // Total rows in `datas`, including non-product rows such as ads or the
                    // load-more row.
                    otherTrack.put("result_num", this.datas.size.toString())
                    otherTrack.put("per_amount", "36")
                    otherTrack.put("ads_flow_id", adMobile?.adsId?:"")
                    otherTrack.put("flow_link", adMobile?.link?:"")
                    // The custom event is sent here, and the content built next is returned and
                    // sent again through `trackAppExpo`, so each ad exposure produces two reports.
                    FASConfigHelper.trackEvent("SearchResultProductExposure", otherTrack)
                    FASElementContent(
                            module = "prod_list",
                            position = holder.layoutPosition,
                            adsId=adMobile?.adsId?:"",
                            adsSeriesId=adMobile?.adsId?:"",
                            productId=adMobile?.productId?:"",
                            companyId=adMobile?.comId?:"",
                            searchType=if (categoryCode.isNotBlank()) "categories" else "search",
                            searchMaterial=keyword,
                            ele_sample_flag="0",
                            ele_direct_flag="0",
                            ele_tm_online_flag="0",
                            ele_flatprice_flag="0")
                }
                4 -> {
                    val product = datas[holder.layoutPosition] as? SearchProduct
                    val searchResultEvent = JSONObject()
                    val pg = JSONObject()
                    pg.put("pg_search_type", if (categoryCode.isNotBlank()) "categories" else "search")
                    pg.put("pg_search_material", keyword)
                    pg.put("pg_si", currentPageIndex().toString())
                    searchResultEvent.put("pgctnt", pg)
                    val electnt = JSONObject()
                    electnt.put("ele_ads_series_id", if (categoryCode.isNotBlank()) "146" else "144")
                    electnt.put("ele_ads_id", product?.adsId?:"")
                    electnt.put("ele_product_id", product?.productId?:"")
                    electnt.put("ele_company_id", product?.comId?:"")
                    electnt.put("ele_search_type", if (categoryCode.isNotBlank()) "categories" else "search")
                    electnt.put("ele_search_material", keyword)
                    // These flags use the same true-to-"1" mapping as the element content below
                    // and the click properties in `convertProduct`, so all of them describe a
                    // product the same way.
                    electnt.put("pg_is_flatprice",if(product?.supportFlatPrice == true) "1" else "0")
                    electnt.put("pg_is_sample",if(product?.sampleExistFlag == true) "1" else "0")
                    electnt.put("pg_is_rushorder",if(product?.directSaleFlag?:false) "1" else "0")
                    electnt.put("pg_is_trade",if(product?.isSupportOnlineTrade()?:false) "1" else "0")
                    searchResultEvent.put("electnt", electnt)

                    // The page-view id comes from the tracking data registered for the current
                    // context. A fresh expo_id is generated for each exposure, even when the same
                    // card is exposed again.
                    searchResultEvent.put("pv_id", FasTrackViewScreenHelper.getTrackData(CalibrationPageRegistry.getCalibrationObject(mContext))?.pvId)
                    searchResultEvent.put("expo_id",  CommonUtil2.generateExpoId())

                    searchResultEvent.put("rank_number", holder.layoutPosition)
                    searchResultEvent.put("page_name", if (categoryCode.isNotBlank()) "cate_search_list" else "keyword_search_list")
                    searchResultEvent.put("module_name", "m_product")
                    searchResultEvent.put("ads_type", product?.adsType ?: "")
                    searchResultEvent.put("ads_id", product?.adsId?:"")
                    searchResultEvent.put("company_id", product?.comId?:"")
                    searchResultEvent.put("product_id", product?.productId?:"")
                    searchResultEvent.put("search_way", "products")
                    searchResultEvent.put("per_amount", "36")
                    searchResultEvent.put("result_page_rank_number",currentPageIndex().toString())
                    searchResultEvent.put("ABtest_type","")
                    searchResultEvent.put("result_num",this.datas.size.toString())
                    // "1" when the product supports online trade, "2" otherwise, including when
                    // the cast failed.
                    searchResultEvent.put("Prodcut_trade_type",if(product?.isSupportOnlineTrade()?:false) "1" else "2")
                    // With org.json, putting a null value removes the key, so prod_tag is left out
                    // when there is no sales info or no tag string.
                    searchResultEvent.put("prod_tag",product?.springSalesInfo?.getTagsString())
                    searchResultEvent.put("search_type", if (categoryCode.isNotBlank()) "3" else "1")
                    searchResultEvent.put("category_id", categoryCode)
                    searchResultEvent.put("search_key_word", keyword)
                    if (arguments?.getBoolean("relatedSearch", false) ?: false) {
                        //相关搜索 相关搜索词的位置
                        searchResultEvent.put("associate_word_position", arguments?.getString("associate_word_position", "") ?: "")
                        //相关搜索词
                        searchResultEvent.put("related_word", keyword)
                    }
                    FASConfigHelper.trackEvent("SearchResultProductExposure", searchResultEvent)
                    // Mirrors the click properties set in `convertProduct`, adding `searchType`,
                    // `searchMaterial` and `adsId`. This lets exposure and click data be matched
                    // per card.
                    val eleContent = FASElementContent(
                                    module = "prod_list",
                                    position = holder.layoutPosition,
                                    productId=product?.productId,
                                    companyId=product?.comId,
                                    st = "30",
                                    adsId = product?.adsId,
                                    searchType = if(categoryCode.isNotBlank()) "categories" else "search",
                                    searchMaterial = keyword,
                                    adsSeriesId =product?.ppcEleData?.adsId,
                                    adsTp =product?.ppcEleData?.adsTp,
                                    flxDelivTp =product?.ppcEleData?.fixDelivTp,
                                    ele_sample_flag = if(product?.sampleExistFlag == true) "1" else "0",
                                    ele_direct_flag = if(product?.directSaleFlag?:false) "1" else "0",
                                    ele_tm_online_flag = if(product?.isSupportOnlineTrade()?:false) "1" else "0",
                                    ele_flatprice_flag = if(product?.supportFlatPrice == true) "1" else "0",
                                    ele_recommend_flag = if(product?.recommendProduct == true) "1" else "",
                                    seed_trace  = product?.algVersion ?: ""
                            )
                    if (featureFlags.isLeadingFactoryEnabled()) {
                        eleContent.ele_is_leadfcty = if (product?.leadingFactory==true) "1" else "0"
                    }
                    eleContent

                } else -> null
            }
            // The element content is reported only when a branch produced one.
            trackContent?.let {
                FASDataManager.trackAppExpo(mContext, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 产品点击埋点
     */
    private fun trackProductClick(product: SearchProduct, helper: BaseViewHolder?) {
        // Builds the same `pgctnt`/`electnt` blocks as product exposure, plus ele_st. If helper is
        // null, org.json drops rank_number because its value is null; a null tag string drops
        // prod_tag the same way.
        val event = JSONObject()
        val pg = JSONObject()
        pg.put("pg_search_type", if (categoryCode.isNotBlank()) "categories" else "search")
        pg.put("pg_search_material", keyword)
        pg.put("pg_si", currentPageIndex().toString())
        event.put("pgctnt", pg)
        val electnt = JSONObject()
        electnt.put("ele_st", "30")
        electnt.put("ele_ads_series_id", if (categoryCode.isNotBlank()) "146" else "144")

        electnt.put("ele_ads_id", product.adsId ?: "")
        electnt.put("ele_product_id", product.productId ?: "")
        electnt.put("ele_company_id", product.comId ?: "")
        electnt.put("ele_search_type", if (categoryCode.isNotBlank()) "categories" else "search")
        electnt.put("ele_search_material", keyword)
        event.put("electnt", electnt)
        event.put("rank_number", helper?.layoutPosition)
        event.put("page_name", if (categoryCode.isNotBlank()) "cate_search_list" else "keyword_search_list")
        event.put("module_name", "m_product")
        event.put("ads_type", product.adsType?:"")
        event.put("ads_id", product.adsId?:"")
        event.put("company_id", product.comId?:"")
        event.put("product_id", product.productId?:"")
        event.put("Prodcut_trade_type",if(product.isSupportOnlineTrade()) "1" else "2")
        event.put("prod_tag",product.springSalesInfo?.getTagsString())
        FASConfigHelper.trackEvent("ClickSearchResult", event)
    }

    /**
     * 广告点击事件埋点
     */
    private fun trackAdClick(helper: BaseViewHolder?, adsMobile: AdMobile) {
        // A shorter payload than product clicks, with no page-context block. rank_number is the
        // holder position when the ad was tapped, and it is left out if there is no holder.
        val event = JSONObject()
        event.put("rank_number", helper?.layoutPosition)
        event.put("page_name", if (categoryCode.isNotBlank()) "cate_search_list" else "keyword_search_list")
        event.put("module_name", "m_product_ads_table")
        event.put("ads_type", adsMobile.adsType ?: "")
        event.put("ads_id", adsMobile.adsId ?: "")
        event.put("company_id", adsMobile.comId ?: "")
        event.put("product_id", adsMobile.productId ?: "")
        FASConfigHelper.trackEvent("ClickSearchResult", event)
    }
}
