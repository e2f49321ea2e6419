/*
 * Maps the string codes "1" to "5" to video kinds and back, and toString returns the code itself.
 */
package com.britevik.components.video

import android.text.TextUtils

/**
 * video type
 */
enum class VideoType(var value: String) {
    NORMAL("1"),
    OPERATE("2"),
    EXPO("3"),
    SHOWROOM("4"),
    UNION("5");

    override fun toString() = value

    companion object {
        fun toValue(target: VideoType) = target.value

        /**
         * Null, empty or unknown codes give NORMAL; for example, "3" gives EXPO and "7" gives
         * NORMAL.
         */
        fun fromValue(type: String?): VideoType {
            if (TextUtils.isEmpty(type)) {
                return NORMAL
            }
            VideoType.values().forEach {
                if (it.value == type) {
                    return it
                }
            }
            return NORMAL
        }
    }
}
