/*
 * Pairs a WidgetElementList with a caller-chosen type, passing null as the superclass's second
 * argument.
 */
package com.britevik.buyers.rubik.block

import com.britevik.buyers.rubik.module.WidgetElementList
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType

class ElementListBlock(blockId:String?, var elementList: WidgetElementList, var type: Int) : WidgetHomeAdapterType(blockId, null, type) {
    override var blockId: String? = blockId
}
