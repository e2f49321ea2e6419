/*
 * Maps the string type codes of home-page widgets to enum constants, with BLANK as the fallback
 * for empty or unrecognized codes.
 */
package com.britevik.buyers.rubik.module

import android.text.TextUtils

enum class WidgetHomeType(val typeValue: String) {
    //0 首屏轮播
    NAV_FIRST("0"),

    //2
    TITLE("2"),

    //3 商品，静态
    PROD_NORMAL("3"),

    //4 商品，无限滚动
    PROD_NAV("4"),

    //5 商品，横向滚动
    PROD_SPARKLE("5"),

    //6 不规则轮播
    BANNER_TURING("6"),

    //7 广告轮播
    BANNER_AD("7"),

    //8 图文聚合：从上大图，下小图
    IMAGE_TEXT_TB_NAV("8"),

    //9 图文聚合：左大图，右小图
    IMAGE_TEXT_LR_NAV("9"),

    //10 图文聚合：无限滚动
    IMAGE_TEXT_NORMAL("10"),

    //17 二楼入口
    TEXT("17"),

    //18 空白区域
    BLANK("18"),

    //30 图文聚合：商品无限滚动
    HORIZONTAL_PROD_NAV("30"),

    TOP_HEADER("999999");


    companion object {

        /**
         * Null or empty input returns BLANK without scanning; otherwise the first constant whose
         * typeValue equals the input wins, e.g. "30" gives HORIZONTAL_PROD_NAV while "11" gives
         * BLANK.
         */
        fun getValueByType(type: String?): WidgetHomeType {
            return if (TextUtils.isEmpty(type)) {
                BLANK
            } else {
                WidgetHomeType.values().find { it.typeValue == type } ?: BLANK
            }

        }
    }

}
