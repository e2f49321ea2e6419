package com.britevik.buyers.home.module

import java.io.Serializable

/** One category of the home page's low-MOQ module: the low-MOQ special opens a tab for each. */
class LowMOQ : Serializable {
    var cateCode: String? = null
    var cateName: String? = null
    var fromOld: String? = null
}
