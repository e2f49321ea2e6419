/*
 * Binds search results into the two-column staggered grid, mirroring the list adapter. It uses
 * grid layouts for item types 4, 2, 3, 6 and 7. convert runs the base binding first, then sets
 * type 5 to span both columns. convertOther rebuilds a RankListShowcaseEntranceView for top-rank
 * items on each bind.
 */
package com.britevik.buyers.search.textsearch.result.product.adapter

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.components.module.toprank.TopRankInfo
import com.britevik.components.view.toprank.RankListShowcaseEntranceView

class ProductResultStaggeredGridAdapter(arguments: Bundle?, keyword: String, categoryCode: String,
                                        datas: List<SearchResultUIType>,
                                        checkAndLoadMore: (() -> Unit)?,
                                        recommendProduct: ((supplierCompanyId: String) -> Unit)?,
                                        currentPageIndex: () -> Int) :
        BaseResultAdapter(arguments, keyword, categoryCode, datas, checkAndLoadMore, recommendProduct, currentPageIndex) {
    override val relatedWordLayoutId get() = R.layout.item_realated_search_grid_view

    override var datas: List<SearchResultUIType> = datas
    override var keyword: String = keyword
    override var recommendProduct: ((supplierCompanyId: String) -> Unit)? = recommendProduct
    override var arguments: Bundle? = arguments
    override var categoryCode: String = categoryCode
    override var checkAndLoadMore: (() -> Unit)? = checkAndLoadMore
    override var currentPageIndex: () -> Int = currentPageIndex

    init {
        addItemType(4, R.layout.widget_search_product_result_grid_item)
        addItemType(2, R.layout.widget_search_product_result_grid_relate_search)
        addItemType(3, R.layout.widget_search_product_result_grid_rfq)
        addItemType(6, R.layout.widget_search_product_result_admobile_grid)
        addItemType(7, R.layout.widget_search_product_result_rank_grid)
    }

    /**
     * The base binding runs before the span change, so only the layout params are touched here.
     */
    override fun convert(helper: BaseViewHolder?, item: SearchResultUIType?) {
        super.convert(helper, item)
        // lp is null when the holder or its itemView is null.
        val lp = helper?.let { it.itemView?.let { it1 -> it1.layoutParams } }
        // The safe cast gives null when the item is not laid out by a StaggeredGridLayoutManager,
        // and every branch below then does nothing.
        val layoutManagerParam = (lp as? StaggeredGridLayoutManager.LayoutParams)
        // Only type 5 changes the params. The other listed types, and any type not listed, keep
        // the span they already have.
        when (item?.itemType) {
            4 -> {
                layoutManagerParam
            }
            2 -> {
                layoutManagerParam
            }
            3 -> {
                layoutManagerParam
            }
            6 -> {
                layoutManagerParam
            }
            7 -> {
                layoutManagerParam
            }
            // A full-span type 5 item covers both columns, so
            // ResultStaggeredGridLayoutManager.getSpanSize reports 2 for it once it is attached.
            5 -> {
                // 类型 5 占据两列
                layoutManagerParam?.let {
                    it.isFullSpan = true
                }
            }
        }
    }

    override fun convertOther(helper: BaseViewHolder?, item: SearchResultUIType) {
        val llRankRoot = helper?.getView<ViewGroup>(R.id.ll_rank_root)
        // The holder may be recycled, so old rank content is removed before the new view is added.
        llRankRoot?.removeAllViews()
        (item as? TopRankInfo)?.let { topRuckInfo ->
            val rankListEntranceView = RankListShowcaseEntranceView(mContext)
            // The second argument is true only for a non-null, non-empty prodList.
            rankListEntranceView.bindRankInfo(topRuckInfo, topRuckInfo.prodList?.isNotEmpty() == true)
            // A non-blank categoryCode gives plate "S"; an empty or whitespace-only code gives
            // "A".
            rankListEntranceView.setPlate(categoryCode.takeIf { it.isNotBlank() }?.let { "S" } ?: "A")
            // The showcase view is attached through contentView, unlike the list adapter's view,
            // which uses getView().
            llRankRoot?.addView(rankListEntranceView.contentView)
        }
    }
}
