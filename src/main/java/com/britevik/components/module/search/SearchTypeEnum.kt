/*
 * Search types keyed by the string codes that identify them, with a reverse lookup from a code to
 * its entry.
 */
package com.britevik.components.module.search

import android.text.TextUtils

enum class SearchTypeEnum(var type : String){
    //错误
    SEARCH_TYPE_UNKOWN("SEARCH_TYPE_UNKOWN"),
    //产品，包括：产品Tab | 专辑展产品Tab | 视频Tab
    SEARCH_TYPE_PRODUCT("ProductsStatus"),
    //供应商，包括：供应商Tab | 专辑展供应商Tab
    SEARCH_TYPE_COMPANY("CompanyStatus"),
    //产品
    EXPO_SEARCH_PRODUCTS("ExpoSearchProducts"),
    //供应商列表
    EXPO_SEARCH_EXHIBITORS("ExpoSearchExhibitors"),
    //视频列表
    EXPO_SEARCH_VIDEOS("ExpoSearchVideos");

    companion object {

        /**
         * A null, empty or unknown code yields null, not SEARCH_TYPE_UNKOWN. For example,
         * "CompanyStatus" returns SEARCH_TYPE_COMPANY, and matching is case-sensitive.
         */
        fun getSearchTypeEnumByType(searchType : String?) : SearchTypeEnum?{
            if (!searchType.isNullOrEmpty()){
                values().forEach {
                    if (TextUtils.equals(it.type , searchType)){
                        return it
                    }
                }
            }
            return null
        }
    }
}
