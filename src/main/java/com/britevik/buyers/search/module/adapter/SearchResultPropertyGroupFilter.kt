/*
 * Groups property filters into a single row, with a flag that marks whether the group is expanded.
 */
package com.britevik.buyers.search.module.adapter

/**
 * @param isExpand 标记 group 是否展开
 * */
class SearchResultPropertyGroupFilter : SearchResultFilterAdapterType() {
    override fun getItemType(): Int = FILTER_PROPERTY_GROUP

    var filterPropertyGroup: ArrayList<SearchResultPropertyFilter>? = null

    var isExpand = false

    /**
     * Copies each child through its own copy(), cast back to SearchResultPropertyFilter. A null or
     * empty list leaves the copy's list null, and isExpand starts false.
     */
    override fun copy(): SearchResultFilterAdapterType {
        val result = SearchResultPropertyGroupFilter()
        if (!this.filterPropertyGroup.isNullOrEmpty()) {
            result.filterPropertyGroup = ArrayList<SearchResultPropertyFilter>()
            this.filterPropertyGroup?.forEach {
                result.filterPropertyGroup?.add(it.copy() as SearchResultPropertyFilter)
            }
        }
        return result
    }
}
