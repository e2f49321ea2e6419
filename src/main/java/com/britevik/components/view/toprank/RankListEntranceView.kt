/*
 * Builds a ranking card: a title, a subtitle, a total and the top three entries (products or
 * suppliers) in a three-column grid, all of which open the ranking's web page when tapped. The
 * constructor inflates the layout, and init finds the views and attaches the adapter. setData
 * stores the TopRankInfo, switches the background and texts, and feeds the adapter either prodList
 * or comList. The adapter reads the outer fields isProduct, rankInfo, pageCode, plate and rankKey
 * each time it binds, is clicked or is attached, so setPageCode and setPlate must run before cells
 * appear or are tapped for their values to reach analytics.
 */
package com.britevik.components.view.toprank

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.IntentHelper
import com.britevik.components.module.toprank.CompanyRankInfo
import com.britevik.components.module.toprank.ProductRankInfo
import com.britevik.components.module.toprank.TopRankInfo
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.common.util.setDrawableLeft
import com.britevik.widget.common.util.setDrawableRight

class RankListEntranceView(val context: Context) {

    /**
     * Selects product or supplier mode for the background, the title suffix, the list fed to the
     * adapter and the event names. The adapter reads it live, so a later setData call changes how
     * existing cells report.
     */
    protected var isProduct = true

    /**
     * Inflated with no parent, so the root element's layout_ attributes only take effect once the
     * caller adds this view to a container.
     */
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.item_search_top_rank, null)
    protected var titleView: TextView? = null
    protected var subtitleView: TextView? = null
    protected var descView: TextView? = null
    protected var recyclerView: RecyclerView? = null
    protected var rankBackImage: ImageView? = null

    private var pageCode: String? = null
    private var plate: String? = null
    /**
     * No method here changes it, so every product-cell click passes "X" to trackRankProductClick.
     */
    private var rankKey: String? = "X"

    private var rankInfo: TopRankInfo? = null

    @SuppressLint("SetTextI18n")
    fun setData(topRankInfo: TopRankInfo?, isProduct: Boolean = true) {
        // Assigned before the null check, so passing null clears the ranking used by cell clicks
        // and exposures while the old texts and cells stay on screen.
        rankInfo = topRankInfo
        topRankInfo?.let { item ->
            this.isProduct = isProduct
            updateBackImage()

            // A null rankingTypeName leaves the title null; otherwise the type name and the
            // Products or Suppliers string are joined by one space.
            titleView?.text = item.rankingTypeName?.let { typeName ->
                "$typeName ${context.getString(if (isProduct) R.string.Products else R.string.Suppliers)}"
            }
            subtitleView?.text = item.getSubTitle(context)
            descView?.text = item.rankingTotalValue

            if (isProduct) {
                // Unchecked cast: the typed list is handed to the Any-typed adapter as is, and
                // convert later sorts items by their runtime type.
                adapter.setNewData(item.prodList as MutableList<Any>?)
            } else {
                adapter.setNewData(item.comList as MutableList<Any>?)
            }
            // Touches the grid does not consume, such as those between cells, are forwarded to
            // rootView, so they behave like a tap on the card. The listener returns rootView's
            // result.
            recyclerView?.setOnTouchListener { _, event ->
                // 这里需要关注，我没往里面传变量 我直接传的rootView
                rootView.onTouchEvent(event)
            }
            rootView.setOnClickListener {
                IntentHelper.openWebPage(rootView.context, item.rankingUrl)
                // A card-level click sends empty position, company and product ids, which sets it
                // apart from cell clicks that send a position of 1 to 3.
                FASDataManager.trackAppClick(
                    pageCode,
                    if (isProduct) "prod_rank_search" else "sup_rank_search",
                    "",
                    "",
                    "",
                    item.rankingId.orEmpty(),
                    item.catcd.orEmpty(),
                    item.catlvl.orEmpty()
                )
            }
        }
    }

    /**
     * Declared above the init block on purpose: Kotlin initialises properties and init blocks in
     * source order, so setupRecyclerView would attach a null adapter if init came first.
     */
    private var adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_top_rank_info) {

        override fun getItemCount(): Int {
            // At most three cells, never more than the list holds. With three grid columns they
            // form one row, and positions 0..2 map to gold, silver and bronze below.
            return minOf(3, data.size)
        }
        override fun convert(helper: BaseViewHolder, item: Any) {
            // A new 44dp corner drawable is built on every bind.
            helper.getView<FrameLayout>(R.id.fl_pic).background = buildCornerDrawable(44)

            // Because getItemCount caps the list at 3, only position 2 reaches the bronze branch.
            when (helper.layoutPosition) {
                0 -> {
                    helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_gold)
                }
                1 -> {
                    helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_sliver)
                }
                else -> {
                    helper.setImageResource(R.id.iv_rank, R.drawable.icon_rank_bronze)
                }
            }
            // The layout is chosen by the item's runtime type, not by isProduct. Products show a
            // name with an icon and hide the logo; anything else shows the logo.
            if (item is ProductRankInfo) {
                helper.setVisible(R.id.tv_product_name, true)
                helper.setVisible(R.id.iv_logo, false)

                helper.apply {
                    setText(R.id.tv_product_name, item.rankingValue)
                    // In RTL the icon goes on the left, so it still follows the text.
                    if (com.britevik.widget.common.util.FeatureUtils.isRtl()) {
                        helper.getView<TextView>(R.id.tv_product_name).setDrawableLeft(item.rightIcon)
                    } else {
                        helper.getView<TextView>(R.id.tv_product_name).setDrawableRight(item.rightIcon)
                    }
                }
                ImageLoaderHelper.loadUrlWithOptions(item.picUrl, helper.getView(R.id.iv_pic), com.bumptech.glide.request.RequestOptions().centerInside())
            } else {
                helper.setVisible(R.id.tv_product_name, false)
                helper.setVisible(R.id.iv_logo, true)

                // The safe casts give a null URL for an item that is not a CompanyRankInfo.
                ImageLoaderHelper.loadUrlWithOptions((item as? CompanyRankInfo)?.picUrl, helper.getView(R.id.iv_pic), com.bumptech.glide.request.RequestOptions().centerInside())
                ImageLoaderHelper.loadUrlWithOptions((item as? CompanyRankInfo)?.logoPicUrl, helper.getView(R.id.iv_logo), com.bumptech.glide.request.RequestOptions().centerInside())
            }

            // Every cell opens the ranking's URL, not a per-item page. The listener is replaced on
            // each bind so it captures the current item and holder.
            helper.itemView.setOnClickListener {
                IntentHelper.openWebPage(context, rankInfo?.rankingUrl)
                if (isProduct) {
                    val info = item as? ProductRankInfo
                    FASDataManager.trackAppClick(
                        pageCode,
                        "prod_rank_search",
                        (helper.layoutPosition + 1).toString(),
                        info?.comId ?: "",
                        info?.prodId ?: "",
                        rankInfo?.rankingId.orEmpty(),
                        rankInfo?.catcd.orEmpty(),
                        rankInfo?.catlvl.orEmpty()
                    )
                    // Only product cells report to AnalyticsManager as well; supplier cells send
                    // the FAS event alone.
                    AnalyticsManager.trackRankProductClick(plate, rankKey, info?.prodId ?: "")
                } else {
                    val info = item as? CompanyRankInfo
                    FASDataManager.trackAppClick(
                        pageCode,
                        "sup_rank_search",
                        (helper.layoutPosition + 1).toString(),
                        info?.comId ?: "" ,
                        "",
                        rankInfo?.rankingId.orEmpty(),
                        rankInfo?.catcd.orEmpty(),
                        rankInfo?.catlvl.orEmpty()
                    )
                }
            }
        }

        // Item出现在屏幕中
        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            // Runs each time a cell is attached, so scrolling or rebinding can report the same
            // exposure again. Its position is 0-based (0..2), while click events send 1-based
            // positions.
            super.onViewAttachedToWindow(holder)
            if (isProduct) {
                // getOrNull guards the lookup; a missing entry
                // reports empty ids.
                val item = data.getOrNull(holder.layoutPosition) as? ProductRankInfo
                FASDataManager.trackAppExpoEvent(
                    pageCode,
                    "prod_rank_search",
                    holder.layoutPosition.toString(),
                    item?.comId ?: "",
                    item?.prodId ?: "",
                    rankInfo?.rankingId.orEmpty(),
                    rankInfo?.catcd.orEmpty(),
                    rankInfo?.catlvl.orEmpty()
                )
            } else {
                val item = data.getOrNull(holder.layoutPosition) as? CompanyRankInfo
                FASDataManager.trackAppExpoEvent(
                    pageCode,
                    "sup_rank_search",
                    holder.layoutPosition.toString(),
                    item?.comId ?: "",
                    "",
                    rankInfo?.rankingId.orEmpty(),
                    rankInfo?.catcd.orEmpty(),
                    rankInfo?.catlvl.orEmpty()
                )
            }
        }
    }

    init {
        recyclerView = rootView.findViewById(R.id.recyclerview)
        rankBackImage = rootView.findViewById(R.id.rank_back)
        titleView = rootView.findViewById(R.id.tv_title)
        subtitleView = rootView.findViewById(R.id.tv_subtitle)
        descView = rootView.findViewById(R.id.tv_desc)
        setupRecyclerView(context)

    }

    private fun setupRecyclerView(context: Context) {
        // Three columns together with the three-cell cap put all the ranked entries in one row.
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.adapter = adapter
    }

    fun getView(): View {
        return rootView
    }

    fun setPlate(plate: String) {
        this.plate = plate
    }

    fun setPageCode(pagepgctnt: String) {
        this.pageCode = pagepgctnt
    }

    private fun updateBackImage() {
        rankBackImage?.setImageResource(if (isProduct) R.drawable.bg_search_product_most else R.drawable.bg_search_suppliers_most)
        // The background is mirrored in RTL so it matches the flipped layout direction.
        rankBackImage?.let { ViewUtils.mirrorForRtl(it) }
    }

    private fun bindTexts(title: String?, subTitle: String?, desc: String?) {
        titleView?.text = title
        subtitleView?.text = subTitle
        descView?.text = desc
    }

    /**
     * cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left. With
     * value true it is [r,r,0,0,r,r,r,r], so only top-right is square. With value false it is
     * [0,0,r,r,...], so only top-left is square. RTL flips value, so the square corner stays on
     * the same logical side.
     */
    private fun buildCornerDrawable(size: Int, isRight: Boolean = true): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#FFD979"))
            var value = isRight
            if (com.britevik.widget.common.util.FeatureUtils.isRtl()) {
                value = !isRight
            }
            cornerRadii = floatArrayOf(
                if (value) ScreenUtils.dpToPxFloat(size.toFloat()) else 0f,
                if (value) ScreenUtils.dpToPxFloat(size.toFloat()) else 0f,
                if (value) 0f else ScreenUtils.dpToPxFloat(size.toFloat()),
                if (!value) ScreenUtils.dpToPxFloat(size.toFloat()) else 0f,
                ScreenUtils.dpToPxFloat(size.toFloat()),
                ScreenUtils.dpToPxFloat(size.toFloat()),
                ScreenUtils.dpToPxFloat(size.toFloat()),
                ScreenUtils.dpToPxFloat(size.toFloat()),
            )
        }
    }
}
