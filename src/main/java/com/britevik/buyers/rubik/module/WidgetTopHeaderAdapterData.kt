package com.britevik.buyers.rubik.module

/** A TopHeader block of the home page: its block config read as [WidgetTopHeaderInfo]. */
class WidgetTopHeaderAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetTopHeaderInfo? = convert(WidgetTopHeaderInfo::class.java)
}
