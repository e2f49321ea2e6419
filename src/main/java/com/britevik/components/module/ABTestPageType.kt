package com.britevik.components.module

/**
 * The pages that take part in A/B experiments; the name is the experiment's appPage.
 */
enum class ABTestPageType {
    HOME,
    HOME_YML_BY_INQUIRY,
    PRODUCT_DETAIL_RECOMMEND,
    SEARCH_RESULT_TAB_DISCOVER,
    DISCOVER_DEFAULT_TAB,
    VIDEO_CHOOSE_CATEGORY
}
