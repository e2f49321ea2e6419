package com.britevik.buyers.home.module

import com.britevik.components.module.HotProductsSubCategory

class HotProducts {
    var cateCode: String? = null
    var cateName: String? = null
    var subCates: ArrayList<HotProductsSubCategory>? = null
}
