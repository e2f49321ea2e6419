package com.britevik.buyers.activity.company.module.free

import com.britevik.components.module.search.SearchProduct

class ProductYouMayLikeMultiItem(val companyId: String?, val product: SearchProduct?) : YouMayLikeMultiItem {
    override fun getItemType(): Int = 2
}
