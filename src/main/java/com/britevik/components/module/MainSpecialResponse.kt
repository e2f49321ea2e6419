package com.britevik.components.module

import com.britevik.components.module.search.SearchProduct
import com.prirator.britevik.httpclient.model.BaseResponse

/** One page of a home special's products (hot products, low MOQ, most popular), in the search's product form. */
class MainSpecialResponse : BaseResponse() {
    var content: ArrayList<SearchProduct> = ArrayList()
}
