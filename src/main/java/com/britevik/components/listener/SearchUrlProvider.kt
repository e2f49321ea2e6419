/*
 * Router service that builds a search URL from a keyword, a category code and a search type.
 */
package com.britevik.components.listener

import app.router.BaseService

/**
 * 搜索URL服务提供者
 */
interface SearchUrlProvider : BaseService {
    fun buildSearchUrl(
        keyword: String?,
        categoryCode: String?,
        searchType: String
    ): String
}
