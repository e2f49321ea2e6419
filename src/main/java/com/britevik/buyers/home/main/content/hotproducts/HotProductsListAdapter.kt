/*
 * Lists up to three hot-product categories. Each row has a category-specific background, its name
 * and a nested three-column grid of sub-category images run by HotProductsChildListAdapter.
 * Binding a row builds a fresh child adapter, gives it the row position as its area index, and
 * installs a click listener that opens the hot product through the HomeNavigator expand listener.
 * Touches on the nested grid are copied to the row view, and the row's click properties and
 * exposure are reported to analytics under the module for its position.
 */
package com.britevik.buyers.home.main.content.hotproducts

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.HotProducts
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import drawables.CategoryDrawableProvider
import org.jetbrains.anko.backgroundDrawable

@NBSInstrumented
class HotProductsListAdapter(private val fragment: BaseCacheViewFragment?, private val dataList: ArrayList<HotProducts>) : BaseQuickAdapter<HotProducts, BaseViewHolder>(R.layout.widget_home_hotproducts_list_item, dataList) {
    private var sourceName = ""
    /**
     * Maps rows 0, 1 and 2 to the three booth areas, and any other position to an empty name.
     */
    private fun getModuleForPosition(position: Int): String =
        when (position) {
            0 -> "industry_booth_area1"
            1 -> "industry_booth_area2"
            2 -> "industry_booth_area3"
            else -> ""
        }

    override fun getItemCount(): Int {
        // Eight categories show as 3 rows, while fewer than three all show.
        return if (dataList.size <= MAX_DISPLAY_COUNT) {
            dataList.size
        } else {
            MAX_DISPLAY_COUNT
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: HotProducts) {
        helper.itemView
            .backgroundDrawable = CategoryDrawableProvider.getCategoryDrawable(mContext, item.cateCode)
        helper.setText(R.id.main_hotproducts_category, item.cateName)
        item.subCates?.let {
            val recyclerView: RecyclerView = helper.getView(R.id.main_hotproducts_child_list)
            // When subCates is present, a new layout manager and adapter are set on every bind, so
            // a recycled row shows this category's sub-items.
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            HotProductsChildListAdapter(fragment, it).also { adapter ->
                adapter.setAreaIndex(helper.layoutPosition)
                recyclerView.adapter = adapter
                adapter.setImageClickListener(View.OnClickListener { view ->
                    val holder = view.tag as BaseViewHolder
                    val subCategory =
                        adapter.getItem(holder.layoutPosition)
                    // Opening happens only when a sub-category exists at that position, and it
                    // passes the parent item and the child position rather than the sub-category.
                    subCategory?.let {
                        ComponentsExpandManager.findExpandListener(HomeNavigator::class.java)
                            .openHotProduct(mContext, item, holder.layoutPosition)
                    }
                })
                // forward a copy of each touch on the child list to the item view
                recyclerView.setOnTouchListener { _, motionEvent ->
                    val time = SystemClock.uptimeMillis()
                    // The copy keeps the action and the x and y as given in the child list's
                    // frame, but has fresh timestamps and zero meta state.
                    val event = MotionEvent.obtain(
                        time, time,
                        motionEvent.action, motionEvent.x, motionEvent.y, 0
                    )
                    helper.itemView.onTouchEvent(event)
                    // Events from MotionEvent.obtain must be recycled after use.
                    event.recycle()
                    // Returning false leaves the event unconsumed, so the child list still scrolls
                    // and its items still receive clicks.
                    false
                }
            }
        }
        // click-tracking properties for the item view
        FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, FASElementContent().apply {
            module = getModuleForPosition(helper.layoutPosition)
            position = helper.layoutPosition
            st = "40"
            actType = "sys_cate"
            actId = item.cateCode
        })
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // exposure tracking
        FASDataManager.trackAppExpoCacheFragment(fragment,
            FASElementContent().apply {
                module = getModuleForPosition(holder.layoutPosition)
                // Exposure for a row is sent with position -1, while the click properties above
                // use the layout position.
                position = -1
                st = "40"
                actType = "sys_cate"
                // Direct indexing requires the attached holder's position to lie inside dataList.
                actId = dataList[holder.layoutPosition].cateCode
            })
    }

    companion object {
        const val MAX_DISPLAY_COUNT = 3
    }
}
