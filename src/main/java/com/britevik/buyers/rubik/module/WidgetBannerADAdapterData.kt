package com.britevik.buyers.rubik.module

/** A BannerAD block of the home page: its block config read as [WidgetBannerADInfo]. */
class WidgetBannerADAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetBannerADInfo? = convert(WidgetBannerADInfo::class.java)
}
