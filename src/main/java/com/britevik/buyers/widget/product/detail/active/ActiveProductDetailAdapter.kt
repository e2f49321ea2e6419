/*
 * Drives the RecyclerView of a product detail screen. Each list entry is drawn with the layout
 * registered for its itemType, and convert hands it to a section binder. Most binders are built on
 * first bind and kept in fields, so later binds reuse them; the overview and shipping binders also
 * take the new item. Callers append recommendations with addRecommendList, pass host pause and
 * activity results to the overview, and use getSpanSize for a two-column grid. The attach and
 * detach callbacks read each item back from its view tag to report exposure and to call loadMore
 * when the loading row appears.
 */
package com.britevik.buyers.widget.product.detail.active

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.active.content.CompanyInfoBinder
import com.britevik.buyers.widget.product.detail.active.content.OverviewContent
import com.britevik.buyers.widget.product.detail.active.content.PackagingDeliveryHolder
import com.britevik.buyers.widget.product.detail.active.content.ProductDetailWebHolder
import com.britevik.buyers.widget.product.detail.active.content.ProductPropertyBinder
import com.britevik.buyers.widget.product.detail.active.content.RatingInfoBinder
import com.britevik.buyers.widget.product.detail.active.content.RecommendProductHolder
import com.britevik.buyers.widget.product.detail.active.content.ShippingInfoContent
import com.britevik.buyers.widget.product.detail.module.adapter.PackagingDeliveryDetails
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailCompanyInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailRatingInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailRecommendTitle
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailShippingInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailSuggestRFQ
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetails
import com.britevik.buyers.widget.product.detail.module.adapter.QuickDetails
import com.britevik.buyers.widget.product.detail.module.http.EuResponsiblePerson
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.buyers.widget.product.detail.module.http.ProductProperty
import com.britevik.buyers.widget.product.detail.module.http.ProductRankInfo
import com.britevik.buyers.widget.product.detail.module.http.recommend.ProductRecommendContent
import com.britevik.buyers.widget.product.detail.view.ProductPropertyListView
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.module.ABTestConfig
import com.britevik.components.module.ABTestPageType
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.FeatureUtils
import expand.ProductExpand

/**
 * dataList is the list handed to the base adapter. Items are appended through addData, while
 * indexOfItemType and getSpanSize look items up in dataList.
 */
class ActiveProductDetailAdapter(
    private val fragment: BaseCacheViewFragment,
    var dataList: ArrayList<ProductDetailAdapterType>,
    private val sampleActivityId: String?,
    private val eventImpl: ActiveProductDetailActions,
    private val fromFavorite: Boolean,
    private val productMemberType: String?,
    private val startOrderSampleClick: View.OnClickListener? = null,
    private val isQuickDetailShowCustomize: Boolean = false,
    var loadMore: (() -> Unit)? = null
) : BaseMultiItemQuickAdapter<ProductDetailAdapterType, BaseViewHolder>(dataList) {

    /**
     * Stays null unless a caller sets it. addRecommendList appends it after the recommendations
     * only when it is set.
     */
    var suggestRfq: ProductDetailSuggestRFQ? = null
    /**
     * Set by the first OVERVIEW_TYPE bind. Until then, updateRankInfo, refreshOverview,
     * onHostPause and onOverviewActivityResult do nothing.
     */
    var overview: OverviewContent? = null
    /**
     * Cached section binders. Each is created on the first bind of its type and never cleared, so
     * later binds of that type reuse the stored instance.
     */
    private var quickDetail: ProductPropertyBinder? = null
    private var packagingDelivery: PackagingDeliveryHolder? = null
    private var companyInfo: CompanyInfoBinder? = null
    private var contentDetails: ProductDetailWebHolder? = null
    private var shippingInfo: ShippingInfoContent? = null
    private var rating: RatingInfoBinder? = null

    /**
     * Maps each itemType to its row layout. These are the types that convert and getSpanSize
     * branch on.
     */
    init {
        addItemType(OVERVIEW_TYPE, R.layout.widget_product_detail_overview)
        addItemType(COMPANY_TYPE, R.layout.widget_product_detail_company_info)
        addItemType(SHIPPING_TYPE, R.layout.widget_product_detail_shipping_info)
        addItemType(QUICK_DETAIL_TYPE, R.layout.widget_product_detail_quick_detail)
        addItemType(PACKAGING_DELIVERY_TYPE, R.layout.widget_product_detail_packaging_delivery)
        addItemType(CONTENT_TYPE, R.layout.widget_product_detail_content)
        addItemType(RESPONSIBLE_PERSON_TYPE, R.layout.widget_product_responsible_person)
        addItemType(RECOMMEND_TITLE_TYPE, R.layout.widget_product_detail_recommend_title)
        addItemType(RECOMMEND_TYPE, R.layout.widget_product_detail_recommend)
        addItemType(SUGGEST_RFQ_TYPE, R.layout.widget_product_detail_suggest_rfq)
        addItemType(RATING_INFO_TYPE, R.layout.widget_product_detail_rating)
        addItemType(PROGRESS_BAR, R.layout.components_recycler_loading)
    }

    var placeholderItem: ProductDetailAdapterType = PlaceholderItem()

    /**
     * With no argument it passes null, which onViewAttachedToWindow does every time the overview
     * row reattaches.
     */
    fun updateRankInfo(rankinfo: ProductRankInfo? = null) {
        overview?.bindRankInfo(rankinfo)
    }

    fun refreshOverview() {
        overview?.refreshCompareText()
    }

    /**
     * Read once, when the adapter is built, and used only for the test marks on recommendation
     * exposure.
     */
    val abTestConfig: ABTestConfig? = ABTestConfigHelper.findConfigByPageType(ABTestPageType.PRODUCT_DETAIL_RECOMMEND)

    /**
     * An empty list adds nothing, not even the title. Otherwise the order is title, the
     * recommendations, then the RFQ prompt if its checks pass. For example, three products give
     * four or five new rows.
     */
    fun addRecommendList(recommendList: ArrayList<ProductDetailAdapterType>, zombieProductDetail: Boolean) {
        if (recommendList.size > 0) {
            ProductDetailRecommendTitle().apply {
                memberType = productMemberType
            }.also(::addData)

            addData(recommendList)

            // The RFQ prompt needs RFQ enabled in the product expand listener, the feature switch
            // on, and a page that is not a zombie product.
            if (ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isRfqEnabled() && FeatureUtils.isFeatureEnabled() && !zombieProductDetail) {
                suggestRfq?.let {
                    addData(it)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: ProductDetailAdapterType) {
        // The attach and detach callbacks find the bound item through this tag, so it has to be
        // set before any branch runs.
        helper.itemView.tag = item
        when (item.itemType) {
            OVERVIEW_TYPE -> {
                // When an overview is stored, it only gets the new product. A new OverviewContent
                // is built, stored and initialized only when none exists yet.
                overview?.updateProduct(item as ProductContent) ?: OverviewContent(
                    fragment,
                    mContext,
                    helper,
                    item as ProductContent,
                    sampleActivityId,
                    eventImpl,
                    fromFavorite,
                    startOrderSampleClick
                ).apply {
                    overview = this
                    initialize()
                }
                // Registers both compare views as child clicks, so the listener set on this
                // adapter receives them.
                helper.addOnClickListener(R.id.ll_compare)
                helper.addOnClickListener(R.id.tv_compare_status)
            }
            RECOMMEND_TYPE -> {
                // Built fresh on every bind. The position is the item's index in the whole list,
                // not among recommendations. For example, with four rows before it, the first
                // recommendation gets 4 here.
                RecommendProductHolder(
                    fragment, mContext, helper, item as ProductRecommendContent, productMemberType, dataList.indexOf(item)
                ).bind()
            }
            COMPANY_TYPE -> {
                // If a binder is already stored, the expression ends there, so this row's item is
                // not bound again.
                companyInfo ?: CompanyInfoBinder(
                    fragment, mContext, helper, item as ProductDetailCompanyInfo
                ).apply {
                    companyInfo = this
                    bind()
                }
            }
            QUICK_DETAIL_TYPE -> {
                quickDetail ?: ProductPropertyBinder(
                    fragment, helper, item as QuickDetails, eventImpl, isQuickDetailShowCustomize
                ).apply {
                    quickDetail = this
                    bind()
                }
            }
            PACKAGING_DELIVERY_TYPE -> {
                packagingDelivery ?: PackagingDeliveryHolder(
                    fragment, helper, item as PackagingDeliveryDetails
                ).apply {
                    packagingDelivery = this
                    render()
                }
            }
            SHIPPING_TYPE -> {
                // Shipping is the only cached section besides the overview that gets the new item
                // on a rebind, through setShippingInfo.
                shippingInfo?.setShippingInfo(item as ProductDetailShippingInfo) ?: ShippingInfoContent(
                    fragment, mContext, helper, item as ProductDetailShippingInfo
                ).apply {
                    shippingInfo = this
                    refresh()
                }
            }
            CONTENT_TYPE -> {
                contentDetails ?: ProductDetailWebHolder(
                    mContext, fragment.fragmentManager, helper, item as ProductDetails
                ).apply {
                    contentDetails = this
                    setup()
                }
            }
            RATING_INFO_TYPE -> {
                rating ?: RatingInfoBinder(
                    fragment, mContext, helper, item as ProductDetailRatingInfo
                ).apply {
                    rating = this
                    bind()
                }
            }
            RECOMMEND_TITLE_TYPE -> {
                if (item is ProductDetailRecommendTitle) {
                    helper.setText(R.id.widget_product_detail_recommend_title, R.string.Recommended_for_you)
                }
            }
            RESPONSIBLE_PERSON_TYPE -> {
                // Shows the name, address and email of the EU responsible person as three label
                // and value rows in one property list view.
                if (item is EuResponsiblePerson) {
                    helper.getView<ProductPropertyListView>(R.id.widget_product_responsible_person).apply {
                        val list = arrayListOf<ProductProperty>()
                        list.add(ProductProperty().apply {
                            pName = mContext.getString(R.string.Name_of_EU_Responsible_PersonX)
                            pValue = item.personName
                        })
                        list.add(ProductProperty().apply {
                            pName = mContext.getString(R.string.Detailed_AddressX)
                            pValue = item.detailedAddress
                        })
                        list.add(ProductProperty().apply {
                            pName = mContext.getString(R.string.EmailX)
                            pValue = item.email
                        })
                        setProperties(list)
                    }
                }
            }
            SUGGEST_RFQ_TYPE -> {
                helper.getView<TextView>(R.id.suggest_rfq).apply {
                    // The text comes from an HTML string resource, so the two colored parts are
                    // styled by its font tags.
                    text = Html.fromHtml(mContext.getString(R.string.Xfont_colorXX555555XNot_exactly_what_you_wantXXXfontXXfont_colorXX3370C6XPost_Sourcing_RequestXXfontX))

                    // Gives the row a rounded background with a 6 dp radius.
                    background = DrawableBuilder.createRoundRectDrawable(DensityUtil.dp2px(6).toFloat(), mContext.getColor(R.color.color_f5f7fa))
                }
                // The click handler is attached only when the item really is a
                // ProductDetailSuggestRFQ. Other items of this type get the styled text but no
                // click.
                if (item is ProductDetailSuggestRFQ) {
                    helper.itemView.setOnClickListener {
                        FASDataManager.trackKeyClick("RFQ", "产品详情页")

                        // Opens the RFQ post page with the product name as keyword, or an empty
                        // one if the name is null, plus fixed behavior parameters.
                        val request = RouteRequest.Builder().url("Rfq/RfqPost")
                            .param("keyword", item.productName.orEmpty()).param("behaviorRecordPlate", "D").param("behaviorType", "S").build()

                        Router.open(mContext, request)
                    }
                }
            }
            else -> {

            }
        }
    }
    /**
     * Returns the first position whose item has this type, or -1 if none does.
     */
    fun indexOfItemType(itemType:Int):Int{
        for(index in 0 until dataList.size){
            if(dataList[index].itemType == itemType){
                return index
            }
        }
        return -1
    }

    //FullSpan为2; HalfSpan为1;
    fun getSpanSize(position: Int): Int {
        // An index outside dataList throws. RECOMMEND_TYPE and any unlisted type take one column,
        // so recommendations sit two to a row.
        return when (dataList[position].itemType) {
            PROGRESS_BAR, OVERVIEW_TYPE, CONTENT_TYPE, RECOMMEND_TITLE_TYPE, SUGGEST_RFQ_TYPE, COMPANY_TYPE,
            QUICK_DETAIL_TYPE, PACKAGING_DELIVERY_TYPE, SHIPPING_TYPE, RATING_INFO_TYPE, RESPONSIBLE_PERSON_TYPE -> {
                2
            }
            else -> {
                1
            }
        }
    }

    /**
     * Only releases the overview. The instance stays stored, so a later bind reaches it through
     * updateProduct.
     */
    fun onHostPause() {
        overview?.release()
    }

    /**
     * Has no effect if the overview row was never bound.
     */
    fun onOverviewActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        overview?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The detach event for the long image fires each time that row leaves the window, not only
     * once.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView.tag as? ProductDetails)?.let {
            //上报长图滑动到底事件
            val temp = FASElementContent().apply {
                //曝光/点击上报的元素关联模块
                module = "rich_text_end"
            }
            // Reported against the fragment's cached exposure data.
            FASDataManager.trackAppExpoCacheFragment(fragment, temp)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val tag = holder.itemView.tag
        when (tag) {
            is ProductRecommendContent -> {
                // Builds the exposure and click data for one recommended product, including its
                // ads, delivery, product and company ids.
                val temp = FASElementContent().apply {
                    //曝光/点击上报的唯一标志
                    module = "YML"
                    // Counts only RECOMMEND_TYPE items, so the first recommendation is 0, unlike
                    // the index given to RecommendProductHolder. An item not found in dataList
                    // gets -1.
                    position =dataList.filter { it.itemType == RECOMMEND_TYPE }.indexOf(tag)
                    st = "30"
                    adsId = tag.adsId
                    adsTp = tag.adsType
                    flxDelivTp = tag.deliveryType
                    productId = tag.productId
                    companyId = tag.comId
                    //abp试验标识
                    ele_abp = abTestConfig?.readableVersion ?: ""
                    ele_abt = abTestConfig?.abtestCode ?: ""
                }
                // Attaches the same data to the row view, so clicks on it carry these properties.
                FASDataManager.makeFragmentClickProperties(fragment, holder.itemView, temp)
                FASDataManager.trackAppExpoCacheFragment(fragment, temp)
                // Each attached recommendation also reports a rich_text_end exposure.
                FASElementContent().apply {
                    //曝光/点击上报的元素关联模块
                    module = "rich_text_end"
                    FASDataManager.trackAppExpoCacheFragment(fragment, this)
                }
            }
            is ProductContent -> {
                // Rebinds the overview with a null rank each time its row reattaches.
                updateRankInfo()
            }
            is ProductDetails -> {
                //上报长图曝光事件
                val temp = FASElementContent().apply {
                    //曝光/点击上报的元素关联模块
                    module = "rich_text"
                }
                FASDataManager.trackAppExpoCacheFragment(fragment, temp)
            }
        }

        // A separate check after the exposure logic, so the loading row is handled no matter what
        // the first check matched.
        when (tag) {
            is ProductDetailAdapterType -> {
                when (tag.itemType) {
                    PROGRESS_BAR -> {
                        // Runs every time the loading row attaches. Repeated calls are not
                        // filtered here, so the callback has to handle them itself.
                        loadMore?.invoke()
                    }
                    else -> {

                    }
                }
            }
        }
    }

}

/**
 * Item type values matched against itemType in convert, getSpanSize and the attach callback.
 * PROGRESS_BAR marks the loading row that calls loadMore.
 */
const val PROGRESS_BAR = -1
const val OVERVIEW_TYPE = 0
const val RECOMMEND_TYPE = 2
const val RECOMMEND_TITLE_TYPE = 3
const val SUGGEST_RFQ_TYPE = 4
const val COMPANY_TYPE = 5
const val QUICK_DETAIL_TYPE = 6
const val PACKAGING_DELIVERY_TYPE = 7
const val SHIPPING_TYPE = 8
/**
 * The overview is 0 and content is 1, so these values do not follow the order in which they are
 * declared.
 */
const val CONTENT_TYPE = 1
const val RAFIO_TYPE = 9
const val RATING_INFO_TYPE = 10
const val RESPONSIBLE_PERSON_TYPE = 11
