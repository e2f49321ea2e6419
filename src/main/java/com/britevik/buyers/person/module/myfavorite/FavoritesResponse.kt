package com.britevik.buyers.person.module.myfavorite

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

/**
 * A page of the buyer's favourite products.
 */
@JsonClass(generateAdapter = true)
data class FavoritesResponse(
    var content: FavoritesContent? = null
) : BaseResponse()
