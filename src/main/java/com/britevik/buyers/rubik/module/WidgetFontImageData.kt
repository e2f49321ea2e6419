package com.britevik.buyers.rubik.module

import android.text.Html
import com.squareup.moshi.JsonClass
import ui.ColorUtils2

@JsonClass(generateAdapter = true)
class WidgetFontImageData {
    //字符编码
    var value: String? = null

    //字体名称
    var font: String? = null

    //字体颜色
    var color: String? = null

    val fontColor: Int get() {
        return ColorUtils2.parseColorOrDefault(color)
    }

    /**
     * value holds hex digits, so "e601" builds the entity &#xe601;, which decodes to one
     * character.
     */
    val iconFontValue: CharSequence get() {
        return Html.fromHtml("&#x${value};")
    }
}
