/*
 * Adapts a list of category pages for the ViewPager2, binding each page into a four-column grid
 * RecyclerView backed by CategoriesPageItemAdapter. It passes the one-based page number and the
 * height callback down to the item adapter. It also replaces the grid divider decoration on every
 * bind.
 */
package com.britevik.buyers.activity.category.block

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesItem
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.module.ListDecorationProvider

class CategoriesPageAdapter(
    dataList: ArrayList<List<CategoriesItem>>,
    private var getChildHeight: (Int) -> Unit
) : BaseQuickAdapter<List<CategoriesItem>, BaseViewHolder>(R.layout.item_categories_page, dataList) {
    override fun convert(helper: BaseViewHolder, item: List<CategoriesItem>) {
        helper.getView<RecyclerView>(R.id.cat_page_container).apply {
            val manager = GridLayoutManager(this@CategoriesPageAdapter.mContext, 4)
            layoutManager = manager
            // layoutPosition + 1 becomes the 1-based page number used in analytics.
            adapter = CategoriesPageItemAdapter(item, helper.layoutPosition + 1, getChildHeight)
            // Removes the decoration from a previous bind so dividers are not drawn twice on a
            // recycled page.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(ComponentsExpandManager.findExpandListener(ListDecorationProvider::class.java)
                .createGridDividerItemDecoration(this@CategoriesPageAdapter.mContext, manager, this))
        }
    }
}
