package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetProdNormalInfo : WidgetCommonParamsData() {
    var showProductName: Boolean? = null
    var showProductPrice: Boolean? = null
    var showProductMoq: Boolean? = null
    var showTransferButton: Boolean? = null
    var transferButtonType: String? = null
    var showMaiTongButton: Boolean? = null
    var showRankLabel: Boolean? = null
    var showCompanyName: Boolean? = null
    var showButton: Boolean? = null
    var buttonLabelObj: WidgetTextData? = null
    var buttonLink: String? = null
    var apiAddress: String? = null
    var max: String? = null
    var maxMode: String? = null
    var elementList: ArrayList<WidgetElementList>? = null
    var defaultData: ArrayList<WidgetProdDefaultData>? = null
    var column: String? = null
    var releaseBlockId: String? = null

    //是否是单列
    val isSingle: Boolean
        get() = column == "1"

    /** The product button starts an order rather than an inquiry. */
    fun btnTypeOrder(): Boolean = transferButtonType == "order"
}
