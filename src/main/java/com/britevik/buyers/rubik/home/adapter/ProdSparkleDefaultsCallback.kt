/*
 * Receives loaded default product data, stores it inside the item's adapterData and re-sets the
 * item at its adapter position so the row redraws.
 */
package com.britevik.buyers.rubik.home.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdSparkleAdapterData

internal class ProdSparkleDefaultsCallback(
        private val type: WidgetHomeAdapterType,
        private val adapter: WidgetMainListAdapter,
        private val holder: BaseViewHolder
) : (ArrayList<WidgetProdDefaultData>) -> Unit {

    fun onDefaultDataLoaded(result: ArrayList<WidgetProdDefaultData>) {
        (type as WidgetProdSparkleAdapterData).let {
            // When adapterData is null the list is not stored, yet the row is still re-set below.
            it.adapterData?.defaultData = result
            // The lookup uses equals through indexOf; a missing item gives -1 and skips the
            // refresh.
            val position = adapter.data.indexOf(type)
            if (position >= 0) adapter.setData(position, type)
        }
    }

    override fun invoke(p1: ArrayList<WidgetProdDefaultData>) {
        onDefaultDataLoaded(p1)
    }
}
