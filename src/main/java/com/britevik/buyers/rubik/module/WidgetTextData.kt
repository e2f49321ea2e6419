/*
 * Holds the styling of one piece of widget text as raw strings and derives a colour integer from
 * its colour and opacity strings.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

import ui.ColorUtils2

@JsonClass(generateAdapter = true)
class WidgetTextData {
  var content: String? = null // 内容
  var color: String? = null // 字体颜色
  var borderColor: String? = null // 边框颜色
  var opacity: String? = null // 透明度
  var font: String? = null // 字体
  var alignment: String? = null // 对齐方式

  /**
   * Parses color through ColorUtils2, then applies opacity as a float; a missing or non-numeric
   * opacity such as "abc" falls back to 1F.
   */
  val textColor: Int get() {
    val color = ColorUtils2.parseColorOrDefault(this.color)
    return setAlpha(color, this.opacity?.toFloatOrNull() ?: 1F)
  }
}
