/*
 * Shows tab items in a multi-type quick adapter where type-1 items place a caller-supplied View
 * inside the FrameLayout of lib_future_tabs_item_add_view. The constructor list serves both as the
 * rows the adapter displays and as the tabData exposed through CustomViewHost. setTabData replaces
 * only tabData, so the displayed rows stay the same. convert binds type-1 items only.
 */
package com.britevik.future.tabs.view.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.future.tabs.R
import com.britevik.future.tabs.model.BaseFutureTabAdapterData
import com.britevik.future.tabs.model.FutureTabViewAdapterData

/**
 * TABLAyout+TabViewpager2的场景 的适配器
 */
open class FutureTabViewAdapter<T: BaseFutureTabAdapterData>(
        mFutureTabAdapterData : List<T>
):BaseMultiItemQuickAdapter<BaseFutureTabAdapterData, BaseViewHolder>(mFutureTabAdapterData),
    CustomViewHost<FutureTabViewAdapter<T>, T> {

    private var tabData: List<T> = mFutureTabAdapterData
    private var self = this

    init {
        // Type 1 is the only registered layout, and convert does nothing for any other type.
        addItemType(1, R.layout.lib_future_tabs_item_add_view)
    }
    override  fun getTabData(): List<T> {
        return tabData
    }

    override fun setTabData(tabData: List<T>) {
        this.tabData = tabData
    }

    override fun convert(helper: BaseViewHolder?, item: BaseFutureTabAdapterData?) {
        if(helper != null && item != null){
            if(item.itemType == 1){
                // Items reporting type 1 must be FutureTabViewAdapterData, or this cast throws
                // ClassCastException.
                val futureTabViewAdapterData = item as FutureTabViewAdapterData
                val flParent = helper.getView<FrameLayout>(R.id.fl_parent_add_view)
                if(flParent != null){
                    // With no view, the recycled container is emptied so a view bound to an
                    // earlier item does not remain on screen.
                    if(futureTabViewAdapterData.view == null){
                        flParent.removeAllViews()
                    }else{
                        // A View can have only one parent. Clearing first and detaching the view from
                        // any other container lets it be added here without addView throwing.
                        flParent.removeAllViews()
                        val itemView = futureTabViewAdapterData.view
                        (itemView?.parent as? ViewGroup)?.removeView(itemView)
                        flParent.addView(itemView)
                    }
                }
            }
        }

    }

    override fun getSelf(): FutureTabViewAdapter<T> {
        return self
    }

    override fun setSelf(self: FutureTabViewAdapter<T>) {
        this.self = self
    }


}
