/*
 * Follows the same flow as ProdNavInfoCallback: the loaded WidgetProdNavInfo is stored on the
 * item, and the item is then re-set at its adapter position so its row redraws.
 */
package com.britevik.buyers.rubik.home.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNavInfo

internal class ProdNavInfoCallbackAlt(
        private val type: WidgetHomeAdapterType,
        private val adapter: WidgetMainListAdapter,
        private val holder: BaseViewHolder
) : (WidgetProdNavInfo) -> Unit {

    fun onNavInfoLoaded(result: WidgetProdNavInfo) {
        (type as WidgetProdNavAdapterData).let {
            it.adapterData = result
            // indexOf compares with equals, so an equal item placed earlier in the list would be
            // re-set instead; -1 means the item is gone and nothing happens.
            val position = adapter.data.indexOf(type)
            if (position >= 0) adapter.setData(position, type)
        }
    }

    override fun invoke(p1: WidgetProdNavInfo) {
        onNavInfoLoaded(p1)
    }
}
