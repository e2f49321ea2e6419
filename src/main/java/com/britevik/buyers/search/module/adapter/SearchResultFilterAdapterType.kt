/*
 * Base type for search filter list rows. getItemType returns one of these codes so the list
 * adapter can choose each row's layout.
 */
package com.britevik.buyers.search.module.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class SearchResultFilterAdapterType : MultiItemEntity {

    companion object {
        const val FILTER = 0
        const val FILTER_TRADE = 1
        const val FILTER_RD_CAPACITY = 2
        const val FILTER_COMPANY_TYPE = 3
        const val FILTER_OTHER = 4
        const val FILTER_PROPERTY = 5
        const val FILTER_LOCATION = 6
        const val FILTER_MEMBER = 7
        const val FILTER_CATEGORY = 8
        const val FILTER_INPUT = 9
        const val FILTER_DIVIDER = 10
        const val FILTER_PROPERTY_GROUP = 11
        const val FILTER_MORE = 12
    }

    /**
     * Each subclass returns a new instance and decides itself which fields to carry over.
     */
    abstract fun copy(): SearchResultFilterAdapterType

}
