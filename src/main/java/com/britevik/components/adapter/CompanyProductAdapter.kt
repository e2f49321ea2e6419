/*
 * Shows up to three of a company's products as icon tiles in a RecyclerView and binds each tile's
 * image, video badge and name. The analytics type comes from the hosting context and decides what
 * is reported for each tile. When a tile is attached to the window, the matching exposure record
 * is sent, and the SEND_INQUIRY case also posts FAS data built from parentPosition. A tap sends
 * the matching click record, then notifies the optional OnProductClickListener with the position,
 * product and stored companyId, and then routes to ProductDetailActivity. The click handler reads
 * clickListener and companyId when the tap happens, so the setters take effect without rebinding.
 */
package com.britevik.components.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.components.R
import com.britevik.components.analytics.SearchAdsTracker
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.AnalyticsProvider
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.SearchCompanyProduct
import com.britevik.components.module.analytics.CompanyProductAnalyticsType
import com.britevik.components.module.analytics.SensorsAiAdsData
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.activity.BaseCompatActivity
import router.Router

/**
 * 公司产品列表（icon样式）
 * @param keywordSearch 关键词搜索进来视为true
 */
class CompanyProductAdapter @JvmOverloads constructor(
    val context: Context,
    val products: List<SearchCompanyProduct>,
    val keywordSearch: Boolean = false,
    var parentPosition: Int = 0
) : RecyclerView.Adapter<CompanyProductAdapter.MyViewHolder>() {

    /**
     * Optional callback. While it is null, taps still send analytics and navigate but notify no
     * one.
     */
    private var clickListener: OnProductClickListener? = null
    /**
     * Created once from the constructor context and reused by onCreateViewHolder for every row.
     */
    private val inflater = LayoutInflater.from(context)
    /**
     * Passed through unchanged to onProductClick, and stays null until setCompanyId is called.
     */
    private var companyId: String? = null
    // 最多展示3个商品
    override fun getItemCount() = if (products.size > 3) 3 else products.size

    fun setClickListener(listener: OnProductClickListener?) {
        this.clickListener = listener
    }

    /**
     * Holds the product from the most recent bind and is overwritten on each bindProduct call.
     * Only bindProduct reads it, so it keeps no per-row state between binds.
     */
    private var currentProduct: SearchCompanyProduct? = null

    /**
     * Each bind installs a new click handler, which replaces the one from the view's previous
     * bind.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindProduct(holder, position)
        // The holder is stored on the view tag so the handler can recover it from v and read
        // adapterPosition at tap time, rather than the position captured at bind time.
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener { v ->
            val holder = v.tag as MyViewHolder
            val product = products[holder.adapterPosition]
            // The type depends on the item view's context, so the same adapter reports different
            // page and module names on different screens. UNKNOWN and any unlisted type send no
            // click record.
            when (getAnalyticsType(holder)) {
                CompanyProductAnalyticsType.COMPANY_SEARCH -> {
                    context.let { context ->
                        SearchAdsTracker.trackSearchResultClickWithActivity(
                            context as? BaseCompatActivity,
                            SensorsAiAdsData().apply {
                                // The page name is keyword_search_list when keywordSearch is true
                                // and cate_search_list otherwise.
                                setPageName(
                                    if (keywordSearch) {
                                        "keyword_search_list"
                                    } else {
                                        "cate_search_list"
                                    }
                                )
                                setModuleName("m_supplier")
                                // The rank is zero-based, so a tap on the third tile sends 2.
                                setRankNum(holder.adapterPosition)
                                setAdsId(product.adsId)
                                setAdsType(product.adsType)
                                setComId(product.companyId)
                                setPodId(product.productId)
                            }
                        )
                    }
                }
                // This case fills the same product fields as the search case, but with fixed page
                // and module names.
                CompanyProductAnalyticsType.SEND_INQUIRY -> {
                    context.let { context ->
                        SearchAdsTracker.trackSearchResultClickWithActivity(
                            context as? BaseCompatActivity,
                            SensorsAiAdsData().apply {
                                setPageName("send_inquiry_suc")
                                setModuleName("m_you_may_like")
                                setRankNum(holder.adapterPosition)
                                setAdsId(product.adsId)
                                setAdsType(product.adsType)
                                setComId(product.companyId)
                                setPodId(product.productId)
                            }
                        )
                    }
                }
                CompanyProductAnalyticsType.COMPANY_FAVORITE -> {
                    context.let { context ->
                        SearchAdsTracker.trackSearchResultClickWithActivity(
                            context as? BaseCompatActivity,
                            SensorsAiAdsData().apply {
                                setPageName("vo_favorites")
                                setModuleName("m_supplier")
                                setRankNum(holder.adapterPosition)
                                setAdsId(product.adsId)
                                setAdsType(product.adsType)
                                setComId(product.companyId)
                                setPodId(product.productId)
                            }
                        )
                    }
                }
                else -> {}
            }
            // This runs for every analytics type, before navigation, and the position is sent as
            // text, so the second tile sends "1".
            clickListener?.onProductClick(holder.adapterPosition.toString(), product, companyId)
            // Navigation happens on every tap, and a null productId is sent as an empty string.
            Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .putString("productId", product.productId ?: "").navigate(context)
        }
    }


    /**
     * Returns UNKNOWN when the view's context does not implement AnalyticsProvider or gives no
     * type.
     */
    private fun getAnalyticsType(holder: MyViewHolder): CompanyProductAnalyticsType {
        return (holder.itemView.context as? AnalyticsProvider)?.getAnalyticsType()
            ?: CompanyProductAnalyticsType.UNKNOWN
    }

    /**
     * Loads the product image into the icon view and sets the name from the product at this
     * position.
     */
    private fun bindProduct(holder: MyViewHolder, position: Int) {
        currentProduct = products[position]
        ImageLoaderHelper.loadImage(
            context,
            currentProduct?.productImgUrl,
            holder.iconView
        )
        // The badge shows only when hasVideo is exactly 1. Any other value, including null, hides
        // it with GONE, so it takes no space.
        if (currentProduct?.hasVideo == 1) {
            holder.videoTag.visibility = View.VISIBLE
        } else {
            holder.videoTag.visibility = View.GONE
        }
        holder.nameView.text = currentProduct?.productName
    }

    /**
     * This runs each time a tile is attached, so a tile scrolled out and back in is reported
     * again. It uses layoutPosition for both the product lookup and the rank.
     */
    override fun onViewAttachedToWindow(holder: MyViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (getAnalyticsType(holder)) {
            CompanyProductAnalyticsType.COMPANY_SEARCH -> {
                val product = products[holder.layoutPosition]
                context.let { context ->
                    SearchAdsTracker.trackSearchResultExposureWithActivity(
                        context as? BaseCompatActivity,
                        SensorsAiAdsData().apply {
                            setPageName(
                                if (keywordSearch) {
                                    "keyword_search_list"
                                } else {
                                    "cate_search_list"
                                }
                            )
                            setModuleName("m_supplier")
                            setRankNum(holder.layoutPosition)
                            setAdsId(product.adsId)
                            setAdsType(product.adsType)
                            setComId(product.companyId)
                            setPodId(product.productId)
                        }
                    )
                }
            }
            CompanyProductAnalyticsType.SEND_INQUIRY -> {
                val product = products[holder.layoutPosition]
                context.let { context ->
                    SearchAdsTracker.trackSearchResultExposureWithActivity(
                        context as? BaseCompatActivity,
                        SensorsAiAdsData().apply {
                            setPageName("send_inquiry_suc")
                            setModuleName("m_you_may_like")
                            setRankNum(holder.layoutPosition)
                            setAdsId(product.adsId)
                            setAdsType(product.adsType)
                            setComId(product.companyId)
                            setPodId(product.productId)
                        }
                    )
                }
                // One FASElementContent is built with module YML, a fixed st value and
                // parentPosition, the outer list position rather than the tile index. The same
                // object is passed to both FASDataManager calls.
                context.apply {
                    val fasData = FASElementContent(
                        module = "YML",
                        st = "30",
                        position = parentPosition,
                        companyId = product.companyId,
                        productId = product.productId
                    )
                    // Here the context goes through unwrapActivity before the cast, whereas the
                    // SearchAdsTracker calls cast the context directly.
                    FASDataManager.postClickProperties(
                        CommonUtil2.unwrapActivity(this) as? BaseCompatActivity,
                        holder.itemView,
                        fasData
                    )
                    FASDataManager.trackAppExpoActivity(
                        CommonUtil2.unwrapActivity(this) as? BaseCompatActivity,
                        fasData
                    )
                }
            }
            CompanyProductAnalyticsType.COMPANY_FAVORITE -> {
                val product = products[holder.layoutPosition]
                context.let { context ->
                    SearchAdsTracker.trackSearchResultExposureWithActivity(
                        context as? BaseCompatActivity,
                        SensorsAiAdsData().apply {
                            setPageName("vo_favorites")
                            setModuleName("m_supplier")
                            setRankNum(holder.layoutPosition)
                            setAdsId(product.adsId)
                            setAdsType(product.adsType)
                            setComId(product.companyId)
                            setPodId(product.productId)
                        }
                    )
                }
            }
            else -> {}
        }
    }

    fun setCompanyId(companyId: String?) {
        this.companyId = companyId
    }

    /**
     * Every row uses the same layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            inflater.inflate(
                R.layout.companyproduct_icon_list_item,
                null
            )
        )
    }

    /**
     * Called on each tap after the click analytics and before navigation.
     */
    interface OnProductClickListener {
        fun onProductClick(
            position: String?,
            currentProduct: SearchCompanyProduct,
            companyId: String?
        )
    }

    /**
     * Each of the three views is looked up once per holder, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView =
            itemView.findViewById(R.id.iv_product_icon_item)
        var videoTag: View =
            itemView.findViewById(R.id.iv_tag_video)
        var nameView: TextView =
            itemView.findViewById(R.id.tv_product_name)
    }
}
