package com.britevik.buyers.home.module

import java.io.Serializable

class MostPopular : Serializable {
    var cateName: String? = null
}
