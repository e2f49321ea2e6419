/*
 * Maps each home bottom-navigation tab to a string code from "1" to "5", and parses a code back to
 * its tab, falling back to MAIN.
 */
package com.britevik.components.utils

import android.text.TextUtils

enum class HomeBottomNavigationType(private var value: String) {
    MAIN("1"),              // 主页
    AI("2"),                // AI
    DISCOVER("3"),          // 发现
    MESSAGES("4"),          // 消息页
    MY_ACCOUNT("5");        // 我的账户

    companion object {
        /**
         * An empty, null or unmatched code returns MAIN, so callers always get a tab.
         */
        fun fromValue(type: String?): HomeBottomNavigationType {
            if (TextUtils.isEmpty(type)) return MAIN
            for (item in values()) {
                if (item.value == type) return item
            }
            return MAIN
        }
    }
    override fun toString(): String {
        return this.value
    }
}
