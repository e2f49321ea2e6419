/*
 * Retrofit service that declares the account and registration POST endpoints. Each method returns
 * a Call of raw ResponseBody, which the caller must execute or enqueue and then parse. Most
 * methods send form-encoded fields from a string map. uploadCertificateFile instead sends a
 * multipart body made of named text parts plus one file part.
 */
package com.britevik.buyers.activity.account.http

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface AccountRequestInterface {
    companion object {
        /**
         * Root that endpoint paths are resolved against; none of the paths here starts with a
         * slash, so Retrofit appends each one after this root.
         */
        const val BASE_URL = "http://192.168.26.91:8107/"

        const val BUYER_PREFIX = "buyer/"
        const val OPENAPI_PREFIX = "openapi_mic/"
    }

    @FormUrlEncoded
    @POST(BUYER_PREFIX + "editCompanyInfo")
    fun editCompanyInfo(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(BUYER_PREFIX + "socialLogin")
    fun checkLoginWithAccredit(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("ssl/openapi_mic/register")
    fun userRegister(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("common/buyer/business")
    fun registerBusinessInfo(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @Multipart
    @POST("buyer/certificate/businessLicense/upload")
    fun uploadCertificateFile(@PartMap request: HashMap<String, @JvmSuppressWildcards RequestBody>,
                              @Part filePart : MultipartBody.Part): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/register/verify/email")
    fun verifyEmail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/register/verify/mobile")
    fun verifyMobile(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/register/sendVerifyMobile")
    fun sendVerifyMobile(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("common/countryList")
    fun getCountryList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>
}
