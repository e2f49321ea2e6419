/*
 * Sets up the content area of a horizontal product navigation block once, at construction. If the
 * block has no default products the list is hidden. Otherwise it applies the block background, a
 * horizontal LinearLayoutManager, an adapter over those products and a spacing decoration. The
 * decoration replaces any earlier one instead of stacking, and it reads the list's adapter at
 * layout time to find the last item.
 */
package com.britevik.buyers.rubik.block.prod

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavAdapterData
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

/**
 * 水平商品导航内容区域ViewHolder
 * 负责内容区域的数据绑定和渲染
 */
class WidgetHorizontalProdNavContent(
    fragment: BaseCacheViewFragment,
    context: Context,
    helper: BaseViewHolder,
    private val adapterData: WidgetHorizontalProdNavAdapterData
) : BlockViewHolder(fragment, context, helper) {

    /**
     * Looked up from the holder's rv_product view.
     */
    private val recyclerView: RecyclerView = helper.getView(R.id.rv_product)

    init {
        setupRecyclerView()
    }

    /**
     * Runs only from init, so changes to adapterData after construction are not applied by this
     * holder.
     */
    private fun setupRecyclerView() {
        val blockInfo = adapterData.adapterData
        
        // A null block info also counts as empty, since the safe call yields null and
        // isNullOrEmpty is true for null.
        if (blockInfo?.defaultData.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }
        
        recyclerView.visibility = View.VISIBLE
        
        setBackground(blockInfo)
        
        // 设置布局管理器
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        
        // 设置适配器
        val productData = blockInfo?.defaultData ?: arrayListOf()
        // The adapter receives both the whole wrapper and the product list.
        recyclerView.adapter = HorizontalProductNavAdapter(adapterData, productData)
        
        // 设置分割线
        if (recyclerView.itemDecorationCount > 0) {
            // Only the decoration at index 0 is removed, so a second run leaves exactly one
            // decoration only when no other one was added.
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(HorizontalProdNavDecoration(context))
    }

    /**
     * 水平商品导航分割线
     */
    inner class HorizontalProdNavDecoration(context: Context) : DividerItemDecoration(context) {

        private val dividerColor = ContextCompat.getColor(context, R.color.transparent)

        /**
         * Spacing only, in a transparent color: 10 on the outer side of the first and last items
         * and 2 on each inner side, so neighbours sit 4 apart. An empty adapter gives a last index
         * of -1, which matches no position.
         */
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            return DividerSpecBuilder()
                .top(true, dividerColor, 0f, 0f, 0f)
                .left(true, dividerColor, if (itemPosition == 0) 10f else 2f, 0f, 0f)
                .right(true, dividerColor, if (itemPosition == (recyclerView.adapter?.itemCount ?: 0) - 1) 10f else 2f, 0f, 0f)
                .bottom(true, dividerColor, 0f, 0f, 0f)
                .build()
        }
    }
}
