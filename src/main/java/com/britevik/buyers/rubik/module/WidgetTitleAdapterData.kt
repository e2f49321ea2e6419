package com.britevik.buyers.rubik.module

/** A Title block of the home page: its block config read as [WidgetTitleInfo]. */
class WidgetTitleAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetTitleInfo? = convert(WidgetTitleInfo::class.java)
}
