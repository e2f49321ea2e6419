/*
 * Item view-type codes for the search result list; through MultiItemEntity, each item returns one
 * of these from getItemType, and the adapter uses it to pick that item's layout.
 */
package com.britevik.components.module.search

import com.chad.library.adapter.base.entity.MultiItemEntity

interface SearchResultUIType: MultiItemEntity {

    companion object {
        const val HEADER = 0 //包含：推荐词

        const val AD_PRODUCTS = 1 //商品-广告样式，包括：广告、置顶

        const val RECOMMEND_WORDS = 2 //关联搜索词

        const val RFQ = 3

        const val PRODUCT = 4 //产品

        const val COMPANY = 0 //商家

        const val LOADING = 5

        const val ADS = 6 //广告

        const val RANK = 7

        const val NO_MORE = 8 //没有更多了

    }
}
