/*
 * Holds the settings of a product navigation widget, filled in by WidgetProdNavInfoJsonAdapter,
 * and can reset every defaultData entry to blank product placeholders sized by the column setting.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetProdNavInfo : WidgetCommonParamsData() {

    var column: String? = null
    var showButton: Boolean? = null
    var showProductPrice: Boolean? = null
    var showProductMoq: Boolean? = null
    var defaultData: ArrayList<WidgetProdNavDefaultData>? = null
    var showRankLabel: Boolean? = null

    //是否是单列
    val isSingle: Boolean
        get() = column == "1"

    /**
     * Gives each entry three blank items when column is "1", otherwise two, replacing any existing
     * subDefaultData; nothing happens while defaultData is null.
     */
    fun addEmptyItem() {
        defaultData?.forEach {
            if (isSingle) {
                it.subDefaultData = arrayListOf(
                    WidgetProdDefaultData(),
                    WidgetProdDefaultData(),
                    WidgetProdDefaultData()
                )
            } else {
                it.subDefaultData = arrayListOf(
                    WidgetProdDefaultData(),
                    WidgetProdDefaultData()
                )
            }
        }
    }

}
