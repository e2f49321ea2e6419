package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonClass

/** The buyer's contact details printed on a poster. */
@JsonClass(generateAdapter = true)
data class BuyerInfo(
    var address: String? = null,
    var avatarPic: String? = null,
    var comId: String? = null,
    var comName: String? = null,
    var dept: String? = null,
    var duty: String? = null,
    var gender: String? = null,
    var telephone: String? = null,
    var username: String? = null
)
