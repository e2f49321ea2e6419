/*
 * Holds background and tracking settings for a widget and derives a color Int from the color
 * object's text color and text opacity.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass
import ui.ColorUtils2

@JsonClass(generateAdapter = true)
open class WidgetCommonParamsData {
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null

    /**
     * Opacity "0.5" gives alpha 0.5f, while an absent object, a null opacity or unparsable text
     * such as "abc" falls back to 1f.
     */
    val backgroundColor: Int get() {
        val color = ColorUtils2.parseColorOrDefault(backgroundColorObj?.color)
        val alpha = backgroundColorObj?.opacity?.toFloatOrNull() ?: 1f
        return color.setAlpha(alpha)
    }
}
