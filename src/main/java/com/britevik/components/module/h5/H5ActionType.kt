/*
 * Maps action tags sent from web pages to in-app action types, with UNKNOWN as the fallback for
 * any empty or unrecognized tag.
 */
package com.britevik.components.module.h5

import android.text.TextUtils

/**
 * The tag is private, so other code reads it only through getValue in the companion.
 */
enum class H5ActionType(private val value: String) {
    UNKNOWN("unknown"),
    SEARCH_PRODUCT_KEYWORD_RESULT("ProductSearchResult"),
    SEARCH_PRODUCT_CATEGORY_RESULT("ProductCategorySearchResult"),
    POINTS("points"),
    LIVE_ROOM("LiveRoom"),
    HOME_FEATURED("HomeFeatured"),
    HOME_INFORMATION("HomeInformation"),
    HOME_INFORMATION_DETAIL("HomeInformationDetail"),
    EXPO_LIST("ExpoList"),
    EXPO_PREHEAT("ExpoPreheat"),
    EXPO_AGGREGATION("ExpoAggregation"),
    EXPO_DETAIL("ExpoDetail"),
    RFQ_INTRODUCE("RfqIntroduce"),
    RFQ_POST("RfqPost"),
    LOGIN("Login"),
    REGISTER("Register"),
    TRADE_HOME("TradeHome"),
    PRODUCT_DETAIL("ProductDetail");

    companion object {

        fun getValue(target: H5ActionType) = target.value

        fun getValueByTag(type: String?): H5ActionType {
            // Null or empty tags return UNKNOWN without scanning the entries.
            if (TextUtils.isEmpty(type)) return UNKNOWN
            values().forEach {
                // Matching is exact and case-sensitive, so "expoList" gives UNKNOWN, while the tag
                // "unknown" matches UNKNOWN directly.
                if (it.value == type) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
