package com.britevik.buyers.rubik.module

/** A ImageTextLRNav block of the home page: its block config read as [WidgetImageTextLRNavInfo]. */
class WidgetImageTextLRNavAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetImageTextLRNavInfo? = convert(WidgetImageTextLRNavInfo::class.java)
}
