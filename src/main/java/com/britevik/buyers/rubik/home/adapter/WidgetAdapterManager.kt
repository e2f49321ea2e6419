package com.britevik.buyers.rubik.home.adapter

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetTrackData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.fragment.BaseCacheViewFragment

/**
 * The home list's shared state: whether the "you may like" page in flight has come back, and the
 * exposure of each row as it comes on screen (position is 1-based within the row's block).
 */
object WidgetAdapterManager {

    var isLoadFinished = true
        private set

    fun setLoadFinished(finished: Boolean) {
        isLoadFinished = finished
    }

    fun setLoadState(finished: Boolean) {
        isLoadFinished = finished
    }

    fun trackView(
        fragment: BaseCacheViewFragment,
        dataList: List<WidgetHomeAdapterType>,
        position: Int,
        trackData: (WidgetHomeAdapterType) -> WidgetTrackData?
    ) {
        val item = dataList.getOrNull(position) ?: return
        FASDataManager.trackAppExpoCacheFragment(fragment, FASElementContent(
            module = item.blockId,
            position = dataList.filter { it.blockId == item.blockId }.indexOf(item) + 1,
            ele_fl = item.blockIndex.toString(),
            ele_material_id = trackData(item)?.trackContent
        ))
    }
}
