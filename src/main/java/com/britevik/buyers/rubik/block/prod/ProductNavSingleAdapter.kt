/*
 * Binds a home-page product navigation block. Each main row shows an icon-font glyph, a category
 * title, an optional arrow and a three-column grid of at most three products. Tapping the row or
 * any product in it logs an analytics event and opens the row's link. Every bind builds a fresh
 * grid layout manager, decoration and sub-adapter for the row. The sub-adapter has no navigation
 * of its own and sends its clicks back to the row view, and both adapters read the same display
 * flags from blockInfo.
 */
package com.britevik.buyers.rubik.block.prod

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdNavInfo
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.utils.ComponentsUtils
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router

/**
 * Layouts are registered only for TYPE_PRODUCT and TYPE_VIEW_MORE. TYPE_RESERVED is declared but
 * gets no layout here.
 */
class ProductNavSingleAdapter(
    var fragment: BaseCacheViewFragment,
    var blockIndex: Int,
    var blockId: String,
    var datas: List<MultiItemEntity>,
    var blockInfo: WidgetProdNavInfo
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {
    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_RESERVED = 2
        const val TYPE_VIEW_MORE = 3
    }

    init {
        addItemType(TYPE_PRODUCT, R.layout.widget_home_block_prod_nav_single_item) // 主列表项
        addItemType(TYPE_VIEW_MORE, R.layout.widget_home_block_view_more)
    }

    /**
     * The type check on DefaultDataItem comes before the itemType check, so any DefaultDataItem is
     * bound as a product row whatever its itemType.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when {
            item is WidgetProdNavSingleContent.DefaultDataItem -> {
                val ivIcon = helper.getView<TextView>(R.id.tv_category_icon)
                val tvCategory = helper.getView<TextView>(R.id.tv_category)
                val ivMore = helper.getView<View>(R.id.tv_arrow)
                val rvList = helper.getView<RecyclerView>(R.id.rv_nav_sub_list)
                // The icon is a TextView holding a font glyph. A missing icon leaves the text
                // empty.
                ivIcon.text = item.data.icon?.iconFontValue ?: ""
                ivIcon.setTextColor(ComponentsUtils.parseColorSafe(item.data.icon?.color))
                // Font size falls back to 20f when font is null or not numeric, e.g. "18" gives
                // 18f and "abc" gives 20f.
                ivIcon.textSize = item.data.icon?.font?.toFloatOrNull() ?: 20f
                tvCategory.text = item.data.titleObj?.content
                // The arrow shows only when showButton is exactly true. Null hides it.
                ivMore.isVisible = blockInfo.showButton == true
                // Three spans put up to three products side by side in one grid row.
                val gridLayoutManager = GridLayoutManager(mContext, 3).apply {
                    rvList.layoutManager = this
                }
                // 子项点击转发给父项
                val subAdapter = if (item.data.subDefaultData != null && item.data.subDefaultData!!.size > 3) {
                    val datas = item.data.subDefaultData!!.take(3)
                    // The lambda clicks the parent row at tap time, so the listener set further
                    // down still applies.
                    ProductNavSingleSubAdapter({ helper.itemView.callOnClick() }, datas, blockInfo)
                } else {
                    ProductNavSingleSubAdapter({ helper.itemView.callOnClick() }, item.data.subDefaultData ?: arrayListOf(), blockInfo)
                }
                rvList.adapter = subAdapter
                // Holders are recycled and this runs on every bind. Without removing the old
                // decoration, spacing would be added again each time. Only index 0 is removed, so
                // at most one decoration is expected.
                if (rvList.itemDecorationCount > 0) {
                    rvList.removeItemDecorationAt(0)
                }
                rvList.addItemDecoration(MultiItemDecoration(mContext, gridLayoutManager))
                // Position is the 1-based index of this item in the outer datas list, e.g. the
                // third entry reports 3. An item not in the list yields 0.
                val fasData = FASElementContent(
                    module = blockId,
                    position = datas.indexOf(item) + 1,
                    element_target_url = item.data.link,
                    ele_fl = blockIndex.toString(),
                    ele_material_id = blockInfo.trackToken?.trackContent
                )
                FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, fasData)
                // Also reached from sub-item taps. It logs the "homeRubik" event with the block id
                // and track content first, then opens the row's link.
                helper.itemView.setOnClickListener {
                    // 点击事件
                    AnalyticsTracker.logFirebaseEvent("homeRubik", Bundle().apply {
                        putString("homeRubikBlockId", blockId)
                        putString("homeRubikBlockTrackId", blockInfo.trackToken?.trackContent)
                    })
                    Router.openLink(mContext, item.data.link)
                }
            }

            item.itemType == TYPE_VIEW_MORE -> {
                // 更多
                helper.itemView.setOnClickListener {
                    // 点击事件
                }
            }
        }

    }

    class MultiItemDecoration(
        context: Context,
        var layoutManager: GridLayoutManager
    ) : DividerItemDecoration(context) {

        private val transparentColor = context.resources.getColor(R.color.transparent)

        /**
         * itemPosition is ignored. Every cell gets the same transparent spec, with 5f passed for
         * right and top and 0f for left and bottom.
         */
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            return DividerSpecBuilder()
                .left(true, transparentColor, 0f, 0f, 0f)
                .right(true, transparentColor, 5f, 0f, 0f)
                .top(true, transparentColor, 5f, 0f, 0f)
                .bottom(true, transparentColor, 0f, 0f, 0f)
                .build()
        }
    }

    class ProductNavSingleSubAdapter(
        var itemClick: () -> Unit,
        var datas: List<WidgetProdDefaultData>,
        var blockInfo: WidgetProdNavInfo
    ) : BaseQuickAdapter<WidgetProdDefaultData, BaseViewHolder>(
        R.layout.widget_home_block_prod_nav_single_sub_item,
        datas
    ) {
        /**
         * Rank badges indexed by adapter position: position 0 gets ic_top_1, 1 gets ic_top_2, 2
         * gets ic_top_3.
         */
        var iconResIds = arrayOf(
            R.drawable.ic_top_1,
            R.drawable.ic_top_2,
            R.drawable.ic_top_3
        )

        override fun convert(helper: BaseViewHolder, item: WidgetProdDefaultData) {
            val ivIcon = helper.getView<ImageView>(R.id.iv_product_image)
            val ivTag = helper.getView<ImageView>(R.id.iv_top_tag)
            val tvPrice = helper.getView<TextView>(R.id.tv_prod_price)
            val tvFoq = helper.getView<TextView>(R.id.tv_prod_moq)
            ImageLoaderHelper.loadUrlWithOptions(
                item.littlePicUrl,
                ivIcon,
                ImageLoaderHelper.createRequestOptions()
            )
            // Null or "" shows the Negotiable string. A whitespace-only price is shown as-is.
            if (TextUtils.isEmpty(item.prodPriceNew)) {
                tvPrice.text = mContext.getString(R.string.Negotiable)
            } else {
                tvPrice.text = item.prodPriceNew
            }

            // A blank order quantity clears the text. Otherwise, e.g. "10" with type " pcs "
            // becomes "10 pcs " followed by the XMOQX label.
            if (item.prodMinnumOrder.isNullOrBlank()) {
                tvFoq.text = ""
            } else {
                tvFoq.text = "${item.prodMinnumOrder} ${item.prodMinnumOrderType?.trim() ?: ""} ${mContext.getString(R.string.XMOQX)}"
            }

            // Each flag must be exactly true to show its view. Null hides it.
            tvPrice.isVisible = blockInfo.showProductPrice == true
            tvFoq.isVisible = blockInfo.showProductMoq == true
            ivTag.isVisible = blockInfo.showRankLabel == true
            // Indexing works only for positions 0 to 2, which the three-item cap in the outer
            // adapter keeps.
            ivTag.setImageResource(iconResIds[helper.adapterPosition])
            helper.itemView.setOnClickListener {
                // 点击事件
                itemClick()
            }
        }

    }
}
