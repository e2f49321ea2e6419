package com.britevik.buyers.activity.company.module

import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.search.SearchProduct

/** A recommended supplier with a few of its products. */
class RecommendCompany : CompanyBasicContent() {
    var recommendProducts: List<SearchProduct>? = null
}
