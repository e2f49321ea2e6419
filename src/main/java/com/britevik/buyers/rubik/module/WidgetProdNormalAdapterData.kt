package com.britevik.buyers.rubik.module

/** A ProdNormal block of the home page: its block config read as [WidgetProdNormalInfo]. */
class WidgetProdNormalAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetProdNormalInfo? = convert(WidgetProdNormalInfo::class.java)
}
