/*
 * Declares Retrofit endpoints for home, video, blog, ranking and favourite data, with the
 * implementation generated by Retrofit at runtime. Each method takes a String-to-String map and
 * returns an unexecuted Call<ResponseBody>, so the caller must enqueue or execute it and parse the
 * raw body itself. Most endpoints send the map as form fields, the two ranking calls send it as
 * the request body, and one GET sends it as query parameters. Paths are relative and resolve
 * against whatever base URL the Retrofit builder is given.
 */
package com.britevik.buyers.home.http

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface HomeRequestInterface {

    companion object {
        /**
         * The paths below write this segment out literally instead of referencing the constant, so
         * changing it does not change them.
         */
        const val buyerPrefix = "buyer/"
        /**
         * No annotation reads this value; it only takes effect where code passes it to a Retrofit
         * builder.
         */
        const val baseUrl = "http://203.0.113.91:8107/"
    }

    /**
     * With FormUrlEncoded and FieldMap, each map entry becomes a URL-encoded form field; Retrofit
     * rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST("buyer/bannerlist")
    fun getBannerList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @POST("ranking/companies/rec")
    fun getCompanyTopRank(@Body request: HashMap<String, String>): Call<ResponseBody>

    @POST("ranking/products/rec")
    fun getProductTopRank(@Body request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/getHomeYouMayLike")
    fun getYouMayLike(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/behaviour/hotprodsAndLowMoqSummary")
    fun getHotProductsAndLowMOQ(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/video/videoListAll")
    fun getVideoList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/featuredVideo/list")
    fun getVideoV2List(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/discover/for-you/list")
    fun getVideoV3ListForYou(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/behaviour/mostpopular")
    fun getMostPopular(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/getSpecialList")
    fun getSpecialList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/blog/sections")
    fun getInformationGroups(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/blog/list")
    fun getInformationList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/blog/detail")
    fun getInformationDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("common/buyer/tabinfo")
    fun getInformationFlag(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/suggestCompany/productList")
    fun getSuggestSupplierList(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * This path sits outside the buyer segment but still resolves against the same base URL.
     */
    @FormUrlEncoded
    @POST("openapi_mic/checkFavourite")
    fun checkFavourite(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/discover/feedback/add")
    fun discoverFeedback(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * As a GET, the map entries are appended to the URL as encoded query parameters rather than
     * sent in a body.
     */
    @GET("activity/block/videoProductInfo")
    fun getMoreVideoListFromWeb(@QueryMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/expo/mic/homeExhibitionInfos")
    fun getExpoBanner(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("buyer/featuredVideo/getRelatedProds")
    fun getRelatedProds(@FieldMap request: HashMap<String, String>): Call<ResponseBody>
}
