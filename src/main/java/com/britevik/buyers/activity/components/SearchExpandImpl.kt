/*
 * Builds search result URLs by passing the keyword, category code and search type unchanged to
 * ReactPageRouter.buildSearchResultUrl.
 */
package com.britevik.buyers.activity.components

import app.router2.ReactPageRouter
import com.britevik.components.listener.SearchUrlProvider

class SearchExpandImpl : SearchUrlProvider {
    override fun buildSearchUrl(keyword: String?, categoryCode: String?, searchType: String): String {
        return ReactPageRouter.buildSearchResultUrl(keyword, categoryCode, searchType)
    }
}
