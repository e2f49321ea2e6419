/*
 * Maps the string codes sent for horizontal product navigation items onto enum constants, with
 * OTHER catching anything unknown.
 */
package com.britevik.buyers.rubik.module

import android.text.TextUtils

enum class HorizontalProdNavItemType(val value: String) {
    /**
     * 0: 横向产品导航+型号浏览历史
     */
    PROD_HISTORY("0"),

    /**
     * 1: 横向产品导航+每日精选
     */
    DAILY_SELECTION("1"),

    /**
     * 2: 二级导航+本月最热
     */
    PROD_MOST_POPULAR_THIS_MONTH("2"),

    /**
     * 3: 二级导航+新品
     */
    PROD_NEW_ARRIVAL("3"),

    /**
     * 99: 其他
     */
    OTHER("99");

    /**
     * Parses the code as an Int, e.g. PROD_NEW_ARRIVAL gives 3 and OTHER gives 99.
     */
    fun valueOf(): Int = value.toInt()

    companion object {

        // Uses an exact string match: "2" gives PROD_MOST_POPULAR_THIS_MONTH, while null, "", "02"
        // or "5" all give OTHER.
        fun getValueByTag(type: String?): HorizontalProdNavItemType {
            if (TextUtils.isEmpty(type)) {
                return OTHER
            }
            for (i in values()) {
                if (i.value == type) {
                    return i
                }
            }
            return OTHER
        }
    }
}
