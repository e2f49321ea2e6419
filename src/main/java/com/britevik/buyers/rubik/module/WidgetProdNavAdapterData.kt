package com.britevik.buyers.rubik.module

/** A ProdNav block of the home page: its block config read as [WidgetProdNavInfo]. */
class WidgetProdNavAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetProdNavInfo? = convert(WidgetProdNavInfo::class.java)
}
