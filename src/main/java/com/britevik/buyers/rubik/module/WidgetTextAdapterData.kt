package com.britevik.buyers.rubik.module

/** A Text block of the home page: its block config read as [WidgetTextInfo]. */
class WidgetTextAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetTextInfo? = convert(WidgetTextInfo::class.java)
}
