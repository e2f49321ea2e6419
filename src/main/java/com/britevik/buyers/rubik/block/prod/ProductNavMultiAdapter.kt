/*
 * Renders a home-page product navigation block as a list of category rows, each with an icon-font
 * glyph, a title, an optional arrow and a nested two-column grid of product previews. The outer
 * adapter binds only content entries, builds a fresh inner adapter for each row and fits it with
 * one spacing decoration. A tap on a row sends a Firebase event and routes to the row's link. Taps
 * inside the nested grid are forwarded to the row's own click listener, so both paths share the
 * same tracking and navigation.
 */
package com.britevik.buyers.rubik.block.prod

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
 * blockId serves as both the analytics module and a Firebase parameter, and blockIndex is sent as
 * a string; datas is the same list given to the base adapter and is also searched to find each
 * row's position.
 */
class ProductNavMultiAdapter constructor(
    var fragment: BaseCacheViewFragment,
    var blockIndex: Int, var blockId: String,
    var datas: List<MultiItemEntity>,
    var blockInfo: WidgetProdNavInfo
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
        datas
    ) {
    /**
     * Only the content and view-more types get layouts here; a view-more row is shown from its
     * layout alone, because convert binds nothing for it.
     */
    init {
        addItemType(TYPE_CONTENT, R.layout.widget_home_block_prod_nav_multi_item)
        addItemType(TYPE_VIEW_MORE, R.layout.widget_home_block_view_more)
    }

    companion object {
        const val TYPE_CONTENT = 1
        const val TYPE_SECOND = 2
        const val TYPE_VIEW_MORE = 3
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Anything that is not a DefaultDataItem returns before any view is looked up.
        if (item !is WidgetProdNavMultiContent.DefaultDataItem)
            return
        val categoryIcon = helper.getView<TextView>(R.id.tv_category_icon)
        val categoryName = helper.getView<TextView>(R.id.tv_category)
        val tvArrow = helper.getView<View>(R.id.tv_arrow)
        val rvNavSubList = helper.getView<RecyclerView>(R.id.rv_nav_sub_list)
        categoryIcon.text = item.data.icon?.iconFontValue ?: ""
        categoryIcon.setTextColor(ComponentsUtils.parseColorSafe(item.data.icon?.color))
        // A missing or non-numeric size falls back to 20, so "16" gives 16f and "abc" gives 20f.
        categoryIcon.textSize = item.data.icon?.font?.toFloatOrNull() ?: 20f //icon字号
        categoryName.text = item.data.titleObj?.content
        //更多按钮是否展示
        tvArrow.visibility = if (blockInfo.showButton == true) View.VISIBLE else View.GONE
        //子列表
        val columnCount = 2
        val gridLayoutManager = GridLayoutManager(mContext, columnCount)
        //子项点击转为整项点击
        val itemExposure: () -> Unit = {
            helper.itemView.callOnClick()
        }
        // The grid shows at most two products: five entries show the first two, and null gives an
        // empty list. The lambda passed in clicks the row itself, which runs the listener set
        // further down at bind time.
        if (item.data.subDefaultData == null || item.data.subDefaultData?.size!! <= 2) {
            rvNavSubList.adapter =
                ProductNavMultiSubAdapter(itemExposure, item.data.subDefaultData ?: arrayListOf(), blockInfo)
        } else {
            rvNavSubList.adapter =
                ProductNavMultiSubAdapter(itemExposure, item.data.subDefaultData!!.take(2), blockInfo)
        }

        rvNavSubList.layoutManager = gridLayoutManager
        // Recycled holders keep their decorations, so this check adds one only on first bind;
        // without it the spacing would grow on every rebind.
        if (rvNavSubList.itemDecorationCount == 0) rvNavSubList.addItemDecoration(
            MultiItemDecoration(
                mContext,
                gridLayoutManager
            )
        )
        // The position is 1-based, taken from the first entry in datas equal to this item; for
        // example, the third row reports 3.
        FASDataManager.makeFragmentClickProperties(
            fragment,
            helper.itemView,
            FASElementContent(
                module = blockId,
                position = datas.indexOf(item) + 1,
                element_target_url = item.data.link,
                ele_fl = blockIndex.toString()
            )
        )
        // The listener reads item at the moment of the tap, so it always refers to the data of
        // this bind.
        helper.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("homeRubikBlockId",blockId)
            bundle.putString("homeRubikBlockTrackId",blockInfo.trackToken?.trackContent)

            AnalyticsTracker.logFirebaseEvent("homeRubik",bundle)

            Router.openLink(
                mContext,
                item.data.link
            )
        }
    }

    /**
     * Returns the same spec for every position: transparent, 3.5 on the left and right, and zero
     * at the top and bottom, which puts a 7 gap between the two grid columns.
     */
    class MultiItemDecoration(
        context: Context,
        var layoutManager: GridLayoutManager
    ) : DividerItemDecoration(context) {

        private val color = context.resources.getColor(R.color.transparent)

        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            return DividerSpecBuilder()
                .top(true, color, 0f, 0f, 0f)
                .left(true, color, 3.5f, 0f, 0f)
                .right(true, color, 3.5f, 0f, 0f)
                .bottom(true, color, 0f, 0f, 0f).build()
        }
    }

    class ProductNavMultiSubAdapter(
        var itemClick: () -> Unit,
        var datas: List<WidgetProdDefaultData>,
        var blockInfo: WidgetProdNavInfo
    ) : BaseQuickAdapter<WidgetProdDefaultData, BaseViewHolder>(
        R.layout.widget_home_block_prod_nav_multi_sub_item,
        datas
    ) {
        /**
         * Rank badges are picked by adapter position; the parent passes at most two items, so only
         * the first two are reached.
         */
        var itemIcons = arrayOf(R.drawable.ic_top_1, R.drawable.ic_top_2, R.drawable.ic_top_3)

        override fun convert(helper: BaseViewHolder, item: WidgetProdDefaultData) {

            val imageView = helper.getView<ImageView>(R.id.iv_product_image)
            val imgTag = helper.getView<ImageView>(R.id.iv_top_tag)
            val tvPrice = helper.getView<TextView>(R.id.tv_prod_price)
            val tvMoq = helper.getView<TextView>(R.id.tv_prod_moq)

            ImageLoaderHelper.loadUrlWithOptions(
                item.littlePicUrl,
                imageView,
                ImageLoaderHelper.createRequestOptions()
            )
            // A null or empty price shows the localized negotiable text instead.
            if (TextUtils.isEmpty(item.prodPriceNew)) {
                tvPrice.text = mContext.getString(R.string.Negotiable)
            } else {
                tvPrice.text = item.prodPriceNew
            }

            if (!item.prodMinnumOrder.isNullOrBlank()) {
                // With an order of "100" and a type of " pieces ", this gives "100 pieces "
                // followed by the localized MOQ string.
                tvMoq.text = "${item.prodMinnumOrder} ${item.prodMinnumOrderType?.trim() ?: ""} ${
                    mContext.getString(
                        R.string.XMOQX
                    )
                }"
            } else {
                tvMoq.text = ""
            }
            // Each flag must be exactly true to show its view; null or false hides it.
            tvPrice.visibility = if (blockInfo.showProductPrice == true) View.VISIBLE else View.GONE
            tvMoq.visibility = if (blockInfo.showProductMoq == true) View.VISIBLE else View.GONE
            imgTag.visibility = if (blockInfo.showRankLabel == true) View.VISIBLE else View.GONE
            imgTag.setImageResource(itemIcons[helper.adapterPosition])
            // Forwards to the parent's callback, so a tap on a product acts as a tap on the whole
            // row.
            helper.itemView.setOnClickListener {
                itemClick.invoke()
            }
        }
    }

}
