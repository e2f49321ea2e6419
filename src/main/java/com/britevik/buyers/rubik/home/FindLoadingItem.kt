/*
 * Finds the loading placeholder in a shared adapter list that has the same block id as a given
 * product item.
 */
package com.britevik.buyers.rubik.home

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData

class FindLoadingItem(private val list: ArrayList<WidgetHomeAdapterType>) :
    Function1<WidgetProdNormalAdapterData, WidgetHomeAdapterType?> {
    override fun invoke(item: WidgetProdNormalAdapterData): WidgetHomeAdapterType? {
        list.forEach {
            // 108: loading placeholder item
            if (it.itemType == 108 && it.blockId == item.blockId) {
                // The first match in list order wins, and no match gives null.
                return it
            }
        }
        return null
    }
}
