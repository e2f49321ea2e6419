package com.britevik.buyers.person.module.myfavorite.poster

/** The body of poster/create: the poster being edited (null for a new one), its texts, pictures and products. */
data class CreatePosterRequest(
    var posterId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var prodImage: String? = null,
    var backgroundUrl: String? = null,
    var products: List<PosterProductRequestData>? = null
)
