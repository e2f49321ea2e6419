/*
 * Maps string type codes to expo registration business kinds; the lookup matches codes exactly and
 * returns null when none match.
 */
package com.britevik.components.module.expo

/**
 * desc   : 展会报名类型枚举
 */

public enum class ExpoBizTypeEnum(var type: String) {
    BIZ_INDUSTRY("1"),
    BIZ_TRADE("2"),
    BIZ_MULTI_LANGUAGE("3");

    companion object {

        @JvmStatic
        fun getExpoStyleType(type: String?): ExpoBizTypeEnum? {
            return values().firstOrNull {
                it.type == type
            }
        }
    }
}
