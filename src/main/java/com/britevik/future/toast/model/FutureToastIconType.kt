/*
 * Gives each toast icon kind a numeric type and a string resource that holds its icon-font glyph,
 * so getToastIconFontId can find the resource by number.
 */
package com.britevik.future.toast.model

import androidx.annotation.StringRes
import com.britevik.future.toast.R

enum class FutureToastIconType(
        var type: Int,
        @StringRes
        var iconTextRes: Int
) {
    WARNING(0, R.string.lib_future_components_icon_caution),
    SUCCESS(1, R.string.lib_future_components_icon_yes),
    FAIL(2, R.string.lib_future_components_icon_error);

    companion object {

        /**
         * A null type, or one that matches no entry such as 5, returns null. Type 1 returns the
         * SUCCESS resource.
         */
        fun getToastIconFontId(type: Int?): Int? {
            var iconType = values().find {
                type?.let { value ->
                    it.type == value
                } ?: false
            }
            return iconType?.run { this.iconTextRes }
        }
    }
}
