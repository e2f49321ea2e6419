package com.britevik.buyers.rubik.module

/** A Turing banner block of the home page: its block config read as [WidgetBannerTuringInfo]. */
class WidgetBannerTuringAdapterData(blockId: String?, blockConfig: String?, multiItemType: Int) :
    WidgetHomeAdapterType(blockId, blockConfig, multiItemType) {
    var adapterData: WidgetBannerTuringInfo? = convert(WidgetBannerTuringInfo::class.java)
}
