package com.britevik.buyers.rubik.module

/** A ProdSparkle block of the home page: its block config read as [WidgetProdSparkleInfo]. */
class WidgetProdSparkleAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetProdSparkleInfo? = convert(WidgetProdSparkleInfo::class.java)
}
