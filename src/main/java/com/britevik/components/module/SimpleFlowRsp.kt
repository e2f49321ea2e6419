package com.britevik.components.module

/**
 * One product of the daily selection as the home page shows it: the product, its company and its
 * first image (an empty URL when it has none).
 */
class SimpleFlowRsp {
    var prodId: String? = null
    var comId: String? = null
    var prodImageUrl: String? = null
}
