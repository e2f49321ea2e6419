package com.britevik.buyers.rubik.module

/** A HorizontalProdNav block of the home page: its block config read as [WidgetHorizontalProdNavInfo]. */
class WidgetHorizontalProdNavAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetHorizontalProdNavInfo? = convert(WidgetHorizontalProdNavInfo::class.java)
}
