/*
 * Maps string codes to expo detail navigation styles.
 */
package com.britevik.components.module.expo

/**
 * desc   : expo 详情的跳转枚举
 */

public enum class ExpoStyleTypeEnum(var type: String) {
    STYLE_NONE("-1"),
    STYLE_NUMBER_ONE("1"),
    STYLE_NUMBER_TWO("2"),
    STYLE_COMMON("3"),
    STYLE_SOURCING_EXPO("4");

    companion object {

        @JvmStatic
        fun getExpoStyleType(type: String?): ExpoStyleTypeEnum {
            // Null or unknown codes, such as "5", fall back to STYLE_NONE instead of null.
            return values().firstOrNull { it.type == type } ?: STYLE_NONE
        }
    }
}
