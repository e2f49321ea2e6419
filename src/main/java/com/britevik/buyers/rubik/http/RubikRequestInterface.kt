/*
 * Declares the buyer home-page endpoints for Retrofit: each method posts a form-encoded map of
 * fields and returns the raw ResponseBody for the caller to parse. Annotated paths are relative to
 * the base URL of the Retrofit instance, while getPodsInfo4BuyersFirstPage takes its full address
 * from the caller.
 */
package com.britevik.buyers.rubik.http

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url
import okhttp3.ResponseBody
import retrofit2.Call

interface RubikRequestInterface {

    companion object {
        /**
         * Concatenated into each annotation path at compile time, so changing it moves every
         * endpoint except getPodsInfo4BuyersFirstPage.
         */
        const val PATH_PREFIX = "buyer/"

        /**
         * Ends with a slash so that relative paths such as "buyer/firstPage/..." are appended to
         * it instead of replacing its last segment.
         */
        const val BASE_URL = "http://203.0.113.91:8107/"
    }

    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getNewMoreBFPData")
    fun getBlockProductsWithPage(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * 首页 banner 接口
     */
    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getBuyersCustomBanners")
    fun getBuyersCustomBanners(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getBuyersHLandNavProducts")
    fun getBuyersHLandNavProducts(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getBuyersProductElements")
    fun getBuyersProductElements(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getBuyersProductsByIds")
    fun getBuyersProductsByIds(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getBuyersProductsByNavTab")
    fun getBuyersProductsByNavTab(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/horizonNavigationProduct")
    fun getHorizontalProdNav(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * 首页 Pods 接口, 请求地址由调用方传入
     */
    @FormUrlEncoded
    @POST
    fun getPodsInfo4BuyersFirstPage(@Url url: String,
                                    @FieldMap request: HashMap<String, String>): Call<ResponseBody>

    /**
     * 首页 Widgets 接口
     */
    @FormUrlEncoded
    @POST(PATH_PREFIX + "firstPage/getBuyersFirstPage")
    fun getWidgetHomeInfo(@FieldMap request: HashMap<String, String>): Call<ResponseBody>
}
