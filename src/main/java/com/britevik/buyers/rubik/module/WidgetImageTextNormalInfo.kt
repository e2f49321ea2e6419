/*
 * Holds the settings of a normal image-and-text widget decoded from JSON, and fills default font
 * sizes into the defaultData entries whose title or text font is empty. isSingle drives the size
 * choice in setDefaultFontSize, which only changes entries present when it is called.
 */
package com.britevik.buyers.rubik.module

import android.text.TextUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextNormalInfo : WidgetCommonParamsData() {

    var row: String? = null
    var showText: Boolean? = null
    var defaultData: ArrayList<WidgetImageTextNormalDefaultData>? = null
    var column: String? = null
    var showTitle: Boolean? = null

    /**
     * row 为 "single" 时返回 true。
     */
    val isSingle: Boolean get() {
        return row == "single"
    }

    /**
     * 仅对未设置字体大小的主标题和主描述设置默认值：
     * 1、当模板是single类型时，主标题和主描述的默认字体大小为14
     * 2、否则，根据列数，1列主标题和主描述的默认字体大小为16、14，2列为14
     * 3、3列和4列主标题和主描述的默认字体大小为13、12
     * 4、其他列数的默认字体大小为12
     */
    fun setDefaultFontSize() {
        var titleSize = "12"
        var textSize = "12"
        if (isSingle) {
            titleSize = "14"
            textSize = "14"
        } else {
            when (this.column) {
                "1" -> {
                    titleSize = "16"
                    textSize = "14"
                }
                "2" -> {
                    titleSize = "14"
                    textSize = "14"
                }
                "3", "4" -> {
                    titleSize = "13"
                    textSize = "12"
                }
            }
        }
        // Fonts already set are kept, a null titleObj or textObj skips its assignment, and a null
        // list does nothing. Example: row "grid" with column "3" sets empty title fonts to "13"
        // and empty text fonts to "12".
        this.defaultData?.forEach { defaultData ->
            if (TextUtils.isEmpty(defaultData.titleObj?.font)) {
                defaultData.titleObj?.font = titleSize
            }
            if (TextUtils.isEmpty(defaultData.textObj?.font)) {
                defaultData.textObj?.font = textSize
            }
        }
    }

}
