/*
 * Declares the Retrofit endpoints that PersonRequestCenter calls. Every method returns an unparsed
 * Call<ResponseBody>, so how the response is read depends on the executor type the caller picks.
 * Form endpoints take a HashMap of string fields. Multipart uploads take a map of text parts plus
 * one file part, and createPoster posts a single object body.
 */
package com.britevik.buyers.person.http

import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.HashMap

interface PersonRequestInterface {
    /**
     * The prefixes are const so they can be joined inside annotation arguments, for example
     * "buyer/" + "avatar/save" gives "buyer/avatar/save". The paths have no leading slash, so
     * Retrofit resolves them relative to the client's base URL path.
     */
    companion object {
        const val micPrefix = "openapi_mic/"
        const val buyerPrefix = "buyer/"
    }

    @Multipart
    @POST(buyerPrefix + "avatar/save")
    fun uploadHeadPhoto(
        @PartMap request: HashMap<String, RequestBody>,
        @Part filePart: MultipartBody.Part
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST(micPrefix + "getUserFavorites")
    fun getFavorites(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(micPrefix + "deleteFavorite")
    fun deleteFavorite(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @Multipart
    @POST(buyerPrefix + "certificate/businessLicense/upload")
    fun uploadCertificateFile(
        @PartMap request: HashMap<String, RequestBody>,
        @Part filePart: MultipartBody.Part
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPrefix + "listEditCompanyInfoSectionParams")
    fun listEditCompanyInfoSectionParams(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPrefix + "editCompanyInfo")
    fun editCompanyInfo(@FieldMap params: HashMap<String, String>):Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPrefix + "editUserInfo")
    fun editUserInfo(@FieldMap params: HashMap<String, String>):Call<ResponseBody>

    @POST(buyerPrefix + "poster/create")
    fun createPoster(@Body request: CreatePosterRequest): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPrefix + "poster/logShare")
    fun logSharePoster(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(buyerPrefix + "poster/edit")
    fun editPoster(@FieldMap request: HashMap<String, String>): Call<ResponseBody>


}
