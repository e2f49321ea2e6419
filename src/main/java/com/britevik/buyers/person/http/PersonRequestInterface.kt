package com.britevik.buyers.person.http

import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest
import retrofit2.http.Body as a_2
import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.Multipart as l_2
import retrofit2.http.POST as o_2
import retrofit2.http.Part as q_2
import retrofit2.http.PartMap as r_2
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.HashMap

/**
 * Each path is a prefix plus an endpoint name. For example, buyerPrefix + "avatar/save" gives
 * "buyer/avatar/save".
 */
interface PersonRequestInterface {
    companion object {
        /**
         * Both prefixes already end in "/", so endpoint names appended to them must not start with
         * one.
         */
        const val micPrefix = "openapi_mic/"
        const val buyerPrefix = "buyer/"
    }

    /**
     * The file goes as its own part next to the text fields in request. The certificate upload
     * uses the same shape.
     */
    @l_2
    @o_2(buyerPrefix + "avatar/save")
    fun uploadHeadPhoto(
        @r_2 request: HashMap<String, RequestBody>,
        @q_2 filePart: MultipartBody.Part
    ): Call<ResponseBody>

    @e
    @o_2(micPrefix + "getUserFavorites")
    fun getFavorites(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(micPrefix + "deleteFavorite")
    fun deleteFavorite(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @l_2
    @o_2(buyerPrefix + "certificate/businessLicense/upload")
    fun uploadCertificateFile(
        @r_2 request: HashMap<String, RequestBody>,
        @q_2 filePart: MultipartBody.Part
    ): Call<ResponseBody>

    @e
    @o_2(buyerPrefix + "listEditCompanyInfoSectionParams")
    fun listEditCompanyInfoSectionParams(@d_2 params: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(buyerPrefix + "editCompanyInfo")
    fun editCompanyInfo(@d_2 params: HashMap<String, String>):Call<ResponseBody>

    @e
    @o_2(buyerPrefix + "editUserInfo")
    fun editUserInfo(@d_2 params: HashMap<String, String>):Call<ResponseBody>

    /**
     * This is the only endpoint here that takes a typed object instead of a string map, so
     * PersonRequestCenter adds no common params to it.
     */
    @o_2(buyerPrefix + "poster/create")
    fun createPoster(@a_2 request: CreatePosterRequest): Call<ResponseBody>

    @e
    @o_2(buyerPrefix + "poster/logShare")
    fun logSharePoster(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(buyerPrefix + "poster/edit")
    fun editPoster(@d_2 request: HashMap<String, String>): Call<ResponseBody>


}
