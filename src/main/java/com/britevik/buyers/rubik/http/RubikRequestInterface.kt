package com.britevik.buyers.rubik.http

import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o_2
import retrofit2.http.Url as y
import okhttp3.ResponseBody
import retrofit2.Call

interface RubikRequestInterface {

    companion object {
        const val PATH_PREFIX = "buyer/"

        const val BASE_URL = "http://203.0.113.91:8107/"
    }

    @e
    @o_2(PATH_PREFIX + "firstPage/getNewMoreBFPData")
    fun getBlockProductsWithPage(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    /**
     * 首页 banner 接口
     */
    @e
    @o_2(PATH_PREFIX + "firstPage/getBuyersCustomBanners")
    fun getBuyersCustomBanners(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(PATH_PREFIX + "firstPage/getBuyersHLandNavProducts")
    fun getBuyersHLandNavProducts(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(PATH_PREFIX + "firstPage/getBuyersProductElements")
    fun getBuyersProductElements(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(PATH_PREFIX + "firstPage/getBuyersProductsByIds")
    fun getBuyersProductsByIds(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(PATH_PREFIX + "firstPage/getBuyersProductsByNavTab")
    fun getBuyersProductsByNavTab(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2(PATH_PREFIX + "firstPage/horizonNavigationProduct")
    fun getHorizontalProdNav(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    /**
     * 首页 Pods 接口, 请求地址由调用方传入
     */
    @e
    @o_2
    fun getPodsInfo4BuyersFirstPage(@y url: String,
                                    @d_2 request: HashMap<String, String>): Call<ResponseBody>

    /**
     * 首页 Widgets 接口
     */
    @e
    @o_2(PATH_PREFIX + "firstPage/getBuyersFirstPage")
    fun getWidgetHomeInfo(@d_2 request: HashMap<String, String>): Call<ResponseBody>
}
