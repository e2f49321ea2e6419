/*
 * Names kinds of company and product analytics events, such as searches, inquiries and favorites.
 */
package com.britevik.components.module.analytics

enum class CompanyProductAnalyticsType {
    UNKNOWN,
    PRODUCT_SEARCH,
    COMPANY_SEARCH,
    SEND_INQUIRY,
    COMPANY_FAVORITE,
    PRODUCT_FAVORITE,
    COMPANY_DETAIL_PRODUCT,
    SMART_EXPO_SEARCH_PRODUCT,
    SMART_EXPO_SEARCH_VIDEO
}
