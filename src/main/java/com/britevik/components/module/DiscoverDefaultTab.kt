/*
 * Maps a string tag to one of two discover tabs, falling back to the video tab.
 */
package com.britevik.components.module

import android.text.TextUtils

enum class DiscoverDefaultTab(val value: String) {
    TAB_VIDEO("0"),//视频，默认
    TAB_INFORMATION("1");//资讯

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Null, empty or unmatched tags, such as "5", all yield TAB_VIDEO.
         */
        fun getValueByTag(type: String?): DiscoverDefaultTab {
            if (TextUtils.isEmpty(type)) {
                return TAB_VIDEO
            } else {
                return values().firstOrNull { it.value == type } ?: TAB_VIDEO
            }
        }
    }
}
