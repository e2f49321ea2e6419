package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonClass

/** A poster the server made: its id and the address of its image. */
@JsonClass(generateAdapter = true)
data class Poster(
    var posterId: String? = null,
    var posterUrl: String? = null
)
