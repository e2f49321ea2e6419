/*
 * Answers whether a search type, given either as an enum or as its string code, falls in the
 * product group or the company group defined by the entries below.
 */
package com.britevik.components.module.search

// Groups search types into product and company groups
enum class SearchTypeGroupEnum(vararg val group : SearchTypeEnum){
    PRODUCT(SearchTypeEnum.SEARCH_TYPE_PRODUCT, SearchTypeEnum.EXPO_SEARCH_PRODUCTS , SearchTypeEnum.EXPO_SEARCH_VIDEOS),
    COMPANY(SearchTypeEnum.SEARCH_TYPE_COMPANY,  SearchTypeEnum.EXPO_SEARCH_EXHIBITORS);

    companion object {

        /**
         * Scans each group's types in declaration order and returns the first group that lists
         * searchType. A null input, or a type in no group such as SEARCH_TYPE_UNKOWN, gives null.
         */
        fun getGroupByType(searchType: SearchTypeEnum?) : SearchTypeGroupEnum?{
            searchType ?: let {
                return null
            }

            values().forEach { searchTypeGroupEnum ->
                searchTypeGroupEnum.group.forEach {
                    searchType?.let { itParam ->
                        if (itParam == it){
                            return searchTypeGroupEnum
                        }
                    }
                }
            }
            return null
        }


        /**
         * A string code first goes through the SearchTypeEnum lookup, so an unknown code is false
         * for both groups; for example, "ExpoSearchExhibitors" counts as company.
         */
        fun isCompanyGroup(searchType : String?) : Boolean{
            return getGroupByType(SearchTypeEnum.getSearchTypeEnumByType(searchType)) == COMPANY
        }

        fun isProductGroup(searchType: String?) : Boolean {
            return getGroupByType(SearchTypeEnum.getSearchTypeEnumByType(searchType)) == PRODUCT
        }

        fun isCompanyGroup(searchType: SearchTypeEnum?) : Boolean{
            return getGroupByType(searchType) == COMPANY
        }

        fun isProductGroup(searchType: SearchTypeEnum?) : Boolean{
            return getGroupByType(searchType) == PRODUCT
        }

    }

}
