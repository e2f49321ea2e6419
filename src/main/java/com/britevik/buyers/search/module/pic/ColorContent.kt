/*
 * Holds one color option; a blank colorBit with colorNo "0" marks the select-all entry.
 */
package com.britevik.buyers.search.module.pic

data class ColorContent(
    var colorBit: String = "",
    var colorName: String = "",
    var colorNo: String = ""
) {
    // 是否是全部元素
    fun isAllSelection() = colorBit.isBlank() && colorNo == "0"
}
