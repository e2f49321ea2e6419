/*
 * Binds search results into a list layout on top of BaseResultAdapter. It maps item types 4, 2, 3,
 * 6 and 7 to list layouts. It also holds the constructor values as overriding properties. Top-rank
 * items are drawn in convertOther by rebuilding a RankListEntranceView inside ll_rank_root on
 * every bind.
 */
package com.britevik.buyers.search.textsearch.result.product.adapter

import android.os.Bundle
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.components.module.search.SearchResultUIType
import com.britevik.components.module.toprank.TopRankInfo
import com.britevik.components.view.toprank.RankListEntranceView

class ProductResultListAdapter(
    arguments: Bundle?, keyword: String, categoryCode: String, datas: List<SearchResultUIType>,
    checkAndLoadMore: (() -> Unit)?, recommendProduct: ((supplierCompanyId: String) -> Unit)?, currentPageIndex: () -> Int
) : BaseResultAdapter(arguments, keyword, categoryCode, datas, checkAndLoadMore, recommendProduct, currentPageIndex) {
    override val relatedWordLayoutId get() = R.layout.item_realated_search_view

    /**
     * These are vars, so callers can replace the data, keyword or callbacks after construction
     * without building a new adapter.
     */
    override var datas: List<SearchResultUIType> = datas
    override var keyword: String = keyword
    override var recommendProduct: ((supplierCompanyId: String) -> Unit)? = recommendProduct
    override var arguments: Bundle? = arguments
    override var categoryCode: String = categoryCode
    override var checkAndLoadMore: (() -> Unit)? = checkAndLoadMore
    override var currentPageIndex: () -> Int = currentPageIndex

    init {
        // The grid adapter registers the same type numbers, so a type id must keep the same
        // meaning in both adapters.
        addItemType(4, R.layout.widget_search_product_result_list_item)
        addItemType(2, R.layout.widget_search_product_result_relate_search)
        addItemType(3, R.layout.widget_search_product_result_rfq)
        addItemType(6, R.layout.widget_search_product_result_admobile)
        addItemType(7, R.layout.widget_search_product_result_rank)
    }

    override fun convertOther(helper: BaseViewHolder?, item: SearchResultUIType) {
        //Top Rank 具体内容
        val llRankRoot = helper?.getView<ViewGroup>(R.id.ll_rank_root)
        // Recycled holders still hold the previous rank view, so it is cleared first to stop views
        // from stacking up.
        llRankRoot?.removeAllViews()
        (item as? TopRankInfo)?.let { topRuckInfo ->
            val rankListEntranceView = RankListEntranceView(mContext)
            // The flag is true only when prodList is non-null and non-empty; a null list counts as
            // empty.
            rankListEntranceView.setData(topRuckInfo, topRuckInfo.prodList?.isNotEmpty() == true)
            // Any categoryCode with a non-whitespace character gives plate "S"; an empty or blank
            // one, such as "" or "  ", gives "A".
            rankListEntranceView.setPlate(categoryCode.takeIf { it.isNotBlank() }?.let { "S" } ?: "A")
            llRankRoot?.addView(rankListEntranceView.getView())
        }
    }
}
