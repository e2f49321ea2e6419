/*
 * Adapts a mixed list of information entries and loading placeholders, choosing a layout per item
 * type. Type 0 and type 1 entries are filled by the image or plain binder, and type 2 uses the
 * load-more layout. hasLoadingItem and removeLoadingItems check for placeholders and strip them
 * out. When an entry's view is attached, the adapter reports an exposure event and registers
 * exposure and click tracking with the owning fragment, using the entry's position and blogId.
 */
package com.britevik.buyers.home.information.sub

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.R
import com.britevik.buyers.home.information.sub.content.InformationImageItemBinder
import com.britevik.buyers.home.information.sub.content.InformationPlainItemBinder
import com.britevik.buyers.home.module.adapter.InformationListLoading
import com.britevik.buyers.home.module.information.InformationGroupsContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.module.information.InformationListAdapterType
import com.britevik.components.module.information.InformationListItem

class InformationListAdapter(private val fragment: InformationSubFragment, private val group: InformationGroupsContent?, dataList: ArrayList<InformationListAdapterType>) : BaseMultiItemQuickAdapter<InformationListAdapterType, BaseViewHolder>(dataList) {

    init {
        addItemType(0, R.layout.widget_home_item_information_important)
        addItemType(1, R.layout.widget_home_item_information_normal)
        addItemType(2, R.layout.widget_home_adapter_load_more)
    }

    /**
     * True only when the first element is an InformationListItem with toppingFlag set. An empty
     * list or a leading placeholder gives false. The result is passed to every binder call.
     */
    private fun hasToppingFirst(): Boolean {
        return if (data.size > 0
                && data[0] is InformationListItem)
            (data[0] as InformationListItem).toppingFlag
        else
            false
    }

    fun removeLoadingItems() {
        // An explicit iterator lets elements be removed during the walk without a
        // ConcurrentModificationException. A full refresh follows because several rows may have
        // shifted.
        val it = data.iterator()
        while (it.hasNext()) {
            if (it.next() is InformationListLoading) {
                it.remove()
            }
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: InformationListAdapterType) {
        // Items of type 0 and 1 must be InformationListItem, or the cast throws. Type 2 and any
        // other type get no binding here.
        when (item.itemType) {
            0 -> {
                InformationImageItemBinder(group, mContext, helper, item as InformationListItem).bindImage(hasToppingFirst())
            }
            1 -> {
                InformationPlainItemBinder(group, mContext, helper, item as InformationListItem).bindImage(hasToppingFirst())
            }
        }
    }

    fun getFragment(): InformationSubFragment {
        return fragment
    }

    fun getGroup(): InformationGroupsContent? {
        return group
    }

    fun hasLoadingItem(): Boolean {
        for (item in data) {
            if (item is InformationListLoading) {
                return true
            }
        }
        return false
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemViewType = holder.itemViewType
        when (itemViewType) {
            0, 1 -> {
                // Positions at or beyond the data size are skipped, so nothing is tracked for
                // them.
                if (holder.layoutPosition < this.data.size) {
                    val data = this.data[holder.layoutPosition]
                    if (data is InformationListItem) {
                        // report the item's exposure
                        FASDataManager.trackInfoExpose(group?.sectionName, holder.layoutPosition, data.blogId, data.title, data.videoFlag, data.redirectUrl)

                        val position = holder.layoutPosition
                        // the video flag is reported as an empty value
                        val video_flag = ""

                        val content = FASElementContent(
                                "item_list",
                                position,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                video_flag,
                                data.blogId)
                        // Both calls receive the same content, so the cached exposure and the
                        // click properties on the btn_click_ripple view describe the same entry.
                        FASDataManager.trackAppExpoCacheFragment(fragment, content)
                        FASDataManager.makeFragmentClickProperties(fragment, holder.getView(R.id.btn_click_ripple), content)
                    }
                }
            }
        }
    }
}
