package com.britevik.buyers.rubik.module

/** A ImageTextTBNav block of the home page: its block config read as [WidgetImageTextTBNavInfo]. */
class WidgetImageTextTBNavAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetImageTextTBNavInfo? = convert(WidgetImageTextTBNavInfo::class.java)
}
