/*
 * Declares the Retrofit endpoints for inquiries and buyer mail: supplementing an inquiry,
 * uploading a file, preparing, sending, batch-sending, listing, reading, replying to and deleting
 * mail, recommending products, looking up the user's country, and reading a visitor inquiry and a
 * send log. Paths are relative and join the companion's path prefixes to each endpoint name, so
 * they resolve against whatever base URL the Retrofit instance is built with. Every method returns
 * an unexecuted Call of the raw ResponseBody, so the caller must execute or enqueue it and parse
 * the body itself.
 */
package com.britevik.buyers.inquiry.http

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

interface InquiryRequestInterface {

    /**
     * FormUrlEncoded with FieldMap sends each map entry as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("inquiry/supplement")
    fun inquirySupplement(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * In this multipart request, each PartMap entry becomes a named part, sent alongside the
     * single file part.
     */
    @Multipart
    @POST("${openApiMicPath}inquiryUploadFile")
    fun uploadInquiryFile(@PartMap request: HashMap<String, RequestBody>, @Part filePart: MultipartBody.Part): Call<ResponseBody>

    @GET("${buyerPath}inquiry/prepare")
    fun prepareSendMail(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${openApiMicPath}sendMail")
    fun sendMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}sendMailBasket")
    fun sendBatchMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}sendMail/recommendProducts")
    fun recommendProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}sendMail/recommendPPCProducts")
    fun recommendPPCProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("base/country/user")
    fun getUserCountry(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${openApiMicPath}getMailList")
    fun getMailList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}getInboxDetail")
    fun getInboxDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}getSentDetail")
    fun getSentDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${openApiMicPath}replyMail")
    fun replyMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}deleteMail")
    fun deleteMail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @GET("${openApiMicPath}visitor/inquiry/detail")
    fun getVisitorInquiryDetail(@QueryMap request: Map<String, String>): Call<ResponseBody>

    @GET("${buyerPath}sendMailLog")
    fun sendMailLog(@QueryMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * These are const so they can be interpolated into annotation arguments, which must be
     * compile-time constants.
     */
    companion object {
        const val openApiMicPath: String = "openapi_mic/"
        const val buyerPath: String = "buyer/"
        const val baseUrl: String = "http://192.168.26.94:9070/"
    }
}
