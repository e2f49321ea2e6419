package com.britevik.buyers.rubik.module

/** A NavFirst block of the home page: its block config read as [WidgetNavFirstInfo]. */
class WidgetNavFirstAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetNavFirstInfo? = convert(WidgetNavFirstInfo::class.java)
}
