/*
 * Retrofit GET for available domains, returning the raw response body.
 */
package com.zennoza.tm.tminner.network.link

import retrofit2.http.GET

import okhttp3.ResponseBody

import retrofit2.Call

interface LinkService {
    @GET("availableDomain")
    fun availableDomain(): Call<ResponseBody>
}
