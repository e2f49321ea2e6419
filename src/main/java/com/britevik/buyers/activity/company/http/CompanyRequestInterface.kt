/*
 * Declares the Retrofit endpoints that CompanyRequestCenter calls. Each one takes a flat string
 * map and returns the unparsed ResponseBody. Paths are relative and built by joining a prefix
 * constant with a suffix: for example, buyerPath plus "company/detail" gives
 * "buyer/company/detail". Every endpoint except searchProducts is a form-encoded POST using
 * @FieldMap, while searchProducts is a GET using @QueryMap.
 */
package com.britevik.buyers.activity.company.http

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

import okhttp3.ResponseBody

import retrofit2.Call

interface CompanyRequestInterface {
    companion object {
        val baseUrl: String = "http://203.0.113.10:9070/"

        const val openApiMicPath: String = "openapi_mic/"

        const val buyerPath: String = "buyer/"

        const val tradePath: String = "trade/"
    }

    @FormUrlEncoded
    @POST("${buyerPath}company/detail")
    fun getCompanyDetailNew(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${openApiMicPath}getCompanyGroup")
    fun getCompanyGroup(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${openApiMicPath}getGroupedProductList")
    fun getGroupedProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}getRecommendCompanyAndProduct")
    fun getRecommendCompanyAndProduct(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    // 产品列表上方排名信息
    @FormUrlEncoded
    @POST("${buyerPath}company/ar")
    fun refreshMaxViewAr(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    // 搜索产品列表
    @GET("${openApiMicPath}getProductList")
    fun searchProducts(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${buyerPath}checkGroupPassword")
    fun checkGroupPassword(@FieldMap params: HashMap<String, String>): Call<ResponseBody>
}
