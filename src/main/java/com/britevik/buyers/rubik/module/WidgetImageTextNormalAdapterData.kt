package com.britevik.buyers.rubik.module

/** A ImageTextNormal block of the home page: its block config read as [WidgetImageTextNormalInfo]. */
class WidgetImageTextNormalAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetImageTextNormalInfo? = convert(WidgetImageTextNormalInfo::class.java)
}
