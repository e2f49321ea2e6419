/*
 * Adapts a mixed list of category rows to a RecyclerView by mapping integer item types to layouts
 * and handing binding to one helper class per type. The list starts from the data it is given.
 * Pages of YML items are appended through updateYmlItems, which keeps exactly one footer at the
 * end: a loading row or a no-more row. When rows attach, YML items report an exposure, other rows
 * span the full width of a staggered grid, and a visible loading footer triggers loadMoreAction.
 */
package com.britevik.buyers.activity.category

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.category.block.CategoriesAdapterContent
import com.britevik.buyers.activity.category.block.CategoriesPreferencesAdapterContent
import com.britevik.buyers.activity.category.block.CategoryProductItemBinder
import com.britevik.buyers.activity.category.block.PopularCountryHeader
import com.britevik.buyers.activity.module.category.v2.CategoriesDataType
import com.britevik.buyers.activity.module.category.v2.CategoriesItemAdapterData
import com.britevik.buyers.activity.module.category.v2.CategoriesLoading
import com.britevik.buyers.activity.module.category.v2.CategoriesNoMoreData
import com.britevik.buyers.activity.module.category.v2.CategoriesPopularContent
import com.britevik.buyers.activity.module.category.v2.CategoriesPreferencesAdapterData
import com.britevik.buyers.activity.module.category.v2.CategoriesYMLItem
import com.britevik.buyers.activity.module.category.v2.CategoriesYMLTitle
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class CategoriesListAdapter(
    private val fragment: BaseCacheViewFragment,
    dataList: ArrayList<CategoriesDataType>,
    private val loadMoreAction: () -> Unit,
    private val doSearch: (String?, String?) -> Unit
) : BaseMultiItemQuickAdapter<CategoriesDataType, BaseViewHolder>(dataList) {

    /**
     * Type 7 is the YML title, 4 is a YML product, and 5 and 6 are the loading and no-more
     * footers.
     */
    init {
        addItemType(1, R.layout.item_categories_preferences)
        addItemType(2, R.layout.item_categories_popular)
        addItemType(3, R.layout.item_categories)

        addItemType(7, R.layout.item_categories_yml_title)
        addItemType(4, R.layout.item_categories_yml)

        addItemType(5, R.layout.components_recycler_loading)
        addItemType(6, R.layout.components_recycler_no_more)
    }

    fun updateYmlItems(dataList: ArrayList<CategoriesYMLItem>?) {
        // Any old footer is dropped first, so each page ends with a single fresh footer.
        if (data.isNotEmpty() && (data.last() is CategoriesLoading || data.last() is CategoriesNoMoreData) && data.size > 0) {
            remove(this.data.size - 1)
        }
        // A null or empty page ends paging with a no-more footer.
        if (dataList == null || dataList.isEmpty()) {
            addData(CategoriesNoMoreData())
        } else {
            // The title is added only when no title row exists yet, which is on the first
            // non-empty page.
            data.findLast { it is CategoriesYMLTitle }
                ?: addData(CategoriesYMLTitle())
            addData(dataList)
            // A page of 20 is read as full: 20 items add a loading footer, while 12 items add a
            // no-more footer.
            if (dataList.size < 20) {
                addData(CategoriesNoMoreData())
            } else {
                addData(CategoriesLoading())
            }
        }
    }

    /**
     * Types 5, 6 and 7 show their layouts unbound. Each cast relies on the item type matching its
     * class; a mismatch throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, item: CategoriesDataType) {
        when (item.itemType) {
            1 -> CategoriesPreferencesAdapterContent(
                helper, mContext,
                item as CategoriesPreferencesAdapterData, doSearch
            )
            2 -> PopularCountryHeader(
                fragment, helper, mContext,
                item as CategoriesPopularContent, doSearch
            )
            3 -> CategoriesAdapterContent(
                helper, mContext,
                item as CategoriesItemAdapterData
            )

            4 -> CategoryProductItemBinder(
                helper, mContext,
                item as CategoriesYMLItem
            )
        }
    }

    /**
     * Replaces the first popular-content row in place; if there is none, nothing changes.
     */
    fun updatePopularContent(newData: CategoriesPopularContent) {
        val index = data.indexOfFirst { it is CategoriesPopularContent }
        if (index > -1) {
            setData(index, newData)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        val position = holder.layoutPosition
        if (position in data.indices) {
            val entity = data[position]
            when (entity.itemType) {
                4 -> {
                    if (entity is CategoriesYMLItem) {
                        // The position is reported 1-based, so the row at index 9 is sent as 10.
                        // It is reported each time the row attaches, including after it scrolls
                        // back into view.
                        FASDataManager.trackAppExpo(
                            mContext, FASElementContent(
                                module = "YML",
                                position = position + 1,
                                productId = entity.prodId,
                                companyId = entity.comId
                            )
                        )
                    }
                }

                // Non-product rows span every grid column, while YML products keep one column
                // each.
                1, 2, 3, 5, 6, 7 -> {
                    (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan =
                        true
                }
            }
        }
        // With 42 rows and a loading footer, attaching position 40 or 41 passes this check;
        // loading more then also needs more than 20 rows in total.
        if (data.last() is CategoriesLoading && position > data.size - 3) {
            //加载更多
            if (data.size > 20) {
                loadMoreAction()
            }
        }
    }
}
