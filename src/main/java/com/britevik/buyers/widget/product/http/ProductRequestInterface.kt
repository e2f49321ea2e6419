/*
 * Declares the Retrofit endpoints that ProductRequestCenter calls. Each method returns a raw
 * ResponseBody call, and parsing is left to the executor chosen by the caller. GET methods send
 * their map as query parameters. Form-encoded POSTs send theirs as form fields, and the ranking
 * POST sends its map as the request body.
 */
package com.britevik.buyers.widget.product.http

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ProductRequestInterface {

    /**
     * BUYER_PATH is joined into several paths at compile time. Paths are relative, so they resolve
     * against the base URL of the Retrofit instance that creates this interface.
     */
    companion object {
        const val BUYER_PATH = "buyer/"
        const val BASE_URL = "http://203.0.113.10:9070/"
    }

    @GET("${BUYER_PATH}product/detail")
    fun getProductDetail(@QueryMap request: HashMap<String, String>): Call<ResponseBody>


    @FormUrlEncoded
    @POST("${BUYER_PATH}product/listAlsoLike")
    fun listAlsoLikeProducts(@FieldMap params: HashMap<String, String>): Call<ResponseBody>

    /**
     * The path has no buyer/ prefix.
     */
    @GET("user/review/front/prod/top")
    fun getProdRating(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${BUYER_PATH}product/responsible-person/detail")
    fun getResponsiblePerson(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @GET("trade/product/logistics")
    fun getLogistics(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * The singular path differs from getLogistics above.
     */
    @GET("trade/product/logistic")
    fun getLogistic(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("trade/coupons/listByProdId")
    fun getProdCouponList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("trade/coupon/prodCoupon")
    fun getProdCoupon(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("trade/coupon/getCoupon")
    fun getCoupon(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/getProductDetailRecommendProductList")
    fun getProductRecommendProductList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * Same path and encoding as getProductRecommendProductList. The two differ only in the
     * parameters the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("buyer/getProductDetailRecommendProductList")
    fun getProductRecommendProductListNew(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @POST("ranking/product/detail")
    fun getProductDetailTopRank(@Body params: HashMap<String, String>): Call<ResponseBody>
}
