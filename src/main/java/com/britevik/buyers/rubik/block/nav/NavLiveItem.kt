/*
 * Wraps live nav data as a home adapter row whose item type is 111.
 */
package com.britevik.buyers.rubik.block.nav

import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetNavLiveData

class NavLiveItem(override var blockId: String?, var liveData: WidgetNavLiveData) : WidgetHomeAdapterType(blockId, null, 111) {
    override fun getItemType(): Int = 111
}
