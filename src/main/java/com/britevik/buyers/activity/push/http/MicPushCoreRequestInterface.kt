/*
 * Declares the endpoint that MicPushCoreRequestCenter calls: receiptPush POSTs the params map as
 * the request body to base/push/receipt, relative to the client's base URL.
 */
package com.britevik.buyers.activity.push.http

import java.util.HashMap

import api.ApiHeaders
import retrofit2.http.Body
import retrofit2.http.POST

import okhttp3.ResponseBody

import retrofit2.Call

interface MicPushCoreRequestInterface {

    companion object {
        const val BASE_URL = "base/"
    }

    @POST(BASE_URL + "push/receipt")
    @ApiHeaders
    fun receiptPush(@Body params: HashMap<String, String>): Call<ResponseBody>
}
