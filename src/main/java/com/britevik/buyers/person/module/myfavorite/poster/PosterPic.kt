package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonClass

/** A poster background: the full picture and its thumbnail. */
@JsonClass(generateAdapter = true)
data class PosterPic(
    var backgroundUrl: String? = null,
    var thumbnail: String? = null
)
