/*
 * Binds each hot-products category row. It paints a background chosen by the category code, shows
 * the category name, and nests a three-column grid of sub-categories built with
 * HotProductsListAdapter. The nested adapter stores each image's holder as its tag, so the click
 * listener attached here can recover the tapped position and open the hot product screen for the
 * row's category. Touches on the inner grid are copied onto the row view so the row still reacts
 * to them.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.home.module.HotProducts
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import drawables.CategoryDrawableProvider
import org.jetbrains.anko.backgroundDrawable
import tracking.ClickTracker

@NBSInstrumented
class HotProductsByCategoriesListAdapter(
    var items: ArrayList<HotProducts>
) : BaseQuickAdapter<HotProducts, BaseViewHolder>(R.layout.item_hot_products_by_categories, items) {

    override fun convert(helper: BaseViewHolder, item: HotProducts) {
        with(helper.itemView) {
            backgroundDrawable = CategoryDrawableProvider.getCategoryDrawable(mContext, item.cateCode)
        }
        helper.setText(R.id.item_tv_hot_products_by_categories_title, item.cateName ?: "")
        if (CommonUtil2.isNonEmptyList(item.subCates)) {
            val listView: RecyclerView? = helper.getView<RecyclerView>(R.id.item_rv_hot_products_by_categories_list)
            // Three columns match the cap of three items in HotProductsListAdapter, so the grid
            // shows at most one row.
            listView?.layoutManager = GridLayoutManager(mContext, 3)
            val adapter = HotProductsListAdapter(ArrayList(item.subCates!!))
            // The listener is set before the adapter is attached below, because the nested adapter
            // applies it to each view while binding.
            adapter.setImageClickListener(View.OnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ClickTracker.trackViewClick(it)
                // The tag is the holder that HotProductsListAdapter.convert stored on the image
                // layout.
                val holder = it.tag as BaseViewHolder
                val subCategory = adapter.getItem(holder.layoutPosition)
                if (subCategory != null) {
                    // This passes the whole parent category and the tapped position, not the
                    // sub-category item.
                    ComponentsExpandManager.findExpandListener(HomeNavigator::class.java)
                        .openHotProduct(mContext, item, holder.layoutPosition)
                }
                NBSActionInstrumentation.onClickEventExit()
            })
            listView?.adapter = adapter
            listView?.setOnTouchListener { v, event ->
                // 新建一个事件传递给父View
                val downTime = SystemClock.uptimeMillis()
                val newEvent = MotionEvent.obtain(
                    downTime,
                    downTime,
                    event.action,
                    event.x,
                    event.y,
                    0
                )
                // The call is synchronous, so the copy can be recycled right after it. Returning
                // false leaves the original event to the RecyclerView itself.
                helper.itemView.onTouchEvent(newEvent)
                newEvent.recycle()
                return@setOnTouchListener false
            }
        } else {
            // Clearing the adapter keeps a recycled row from showing the sub-categories of the
            // category it was last bound to.
            helper.getView<RecyclerView>(R.id.item_rv_hot_products_by_categories_list)?.adapter = null
        }
    }
}
