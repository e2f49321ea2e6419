/*
 * Models one ranked product as nullable fields that Moshi fills, plus a derived thumbnail URL.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RankProduct() {
    var prodId: String? = null
    var prodPrice: String? = null
    var priceUnit: String? = null
    var ranking: Int? = null
    var extendedInfo: String? = null
    var comId: String? = null
    var prodName: String? = null
    var rankingChangeShow: String? = null
    var rankingChange: Int? = null
    var picUrl: String? = null
    var pic160Url: String? = null
    var rankingValue: String? = null

    val littlePicUrl: String get() {
        // A null or blank pic160Url falls back to picUrl, then to an empty string; a blank picUrl
        // is still returned.
        return pic160Url?.takeIf { !it.isNullOrBlank() } ?: picUrl ?: ""
    }
}
