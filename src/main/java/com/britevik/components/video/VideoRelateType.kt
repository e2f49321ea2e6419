/*
 * Maps the string codes for a video's linked target to enum constants and back; toString returns
 * the code, so "$type" gives "1" for PRODUCT.
 */
package com.britevik.components.video

import android.text.TextUtils

/**
 * video relate contact type
 */
enum class VideoRelateType(var value: String) {
    NONE("0"),
    PRODUCT("1"),
    COMPANY("2");

    override fun toString() = value

    companion object {
        fun toValue(target: VideoRelateType) = target.value

        /**
         * Null, empty or unmatched codes all fall back to NONE; for example, "2" gives COMPANY and
         * "9" gives NONE.
         */
        fun fromValue(type: String?): VideoRelateType {
            if (TextUtils.isEmpty(type)) {
                return NONE
            }
            VideoRelateType.values().forEach {
                if (it.value == type) {
                    return it
                }
            }
            return NONE
        }
    }
}
