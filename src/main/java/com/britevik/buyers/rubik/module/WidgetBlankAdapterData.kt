package com.britevik.buyers.rubik.module

/** A Blank block of the home page: its block config read as [WidgetBlankInfo]. */
class WidgetBlankAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetBlankInfo? = convert(WidgetBlankInfo::class.java)
}
