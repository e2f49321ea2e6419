package com.britevik.buyers.person.module.myfavorite.poster

/** One product on a poster, as poster/create takes it. */
data class PosterProductRequestData(
    var comId: String? = null,
    var prodId: String? = null,
    var prodName: String? = null,
    var keyId: String? = null
)
