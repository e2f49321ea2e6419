package com.britevik.buyers.home.module

import java.io.Serializable

class MostPopular : Serializable {
    var cateCode: String? = null
    var cateName: String? = null
}
