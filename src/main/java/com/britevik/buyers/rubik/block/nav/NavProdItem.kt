/*
 * Wraps default product data as a home adapter row, reporting item type 109 to the adapter.
 */
package com.britevik.buyers.rubik.block.nav

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetProdDefaultData

class NavProdItem(override var blockId: String?, var prodData: WidgetProdDefaultData) :
    WidgetHomeAdapterType(blockId, null, 109) {
    override fun getItemType(): Int = 109
}
