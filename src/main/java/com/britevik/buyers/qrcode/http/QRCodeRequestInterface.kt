/*
 * Declares the scan, login and cancel POST endpoints, each with the ApiHeaders annotation. Each
 * takes the caller's string map as the JSON body and returns a raw ResponseBody, which is left to
 * the enqueued callback to interpret.
 */
package com.britevik.buyers.qrcode.http

import java.util.HashMap

import api.ApiHeaders
import retrofit2.http.Body
import retrofit2.http.POST

import okhttp3.ResponseBody

import retrofit2.Call

interface QRCodeRequestInterface {
    companion object {
        const val pathPrefix = "buyer/"
        const val baseUrl = "http://192.168.26.94:9070/"
    }

    /**
     * The relative paths resolve against the base URL of the client that creates this interface.
     */
    @ApiHeaders
    @POST("base/qr/scan")
    fun qrcodeScan(@Body request: HashMap<String, String>): Call<ResponseBody>

    @ApiHeaders
    @POST("base/qr/login")
    fun qrcodeLogin(@Body request: HashMap<String, String>): Call<ResponseBody>

    @ApiHeaders
    @POST("base/qr/cancel")
    fun qrcodeCancelLogin(@Body request: HashMap<String, String>): Call<ResponseBody>
}
