/*
 * Declares the Retrofit form-POST endpoints that AnalyticsRequestCenter calls. Each endpoint sends
 * a string map as url-encoded fields and returns the raw ResponseBody. BASE_PATH prefixes the two
 * collect endpoints, and COMMON_PATH prefixes server time and startup.
 */
package com.prirator.britevik.analytics.http

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import okhttp3.ResponseBody
import retrofit2.Call

interface AnalyticsRequestInterface {

    /**
     * These prefixes have no leading slash, so Retrofit resolves them relative to the client's
     * base URL.
     */
    companion object {
        const val BASE_PATH = "base/"
        const val COMMON_PATH = "common/"
    }

    /**
     * analytics埋点上报
     */
    @FormUrlEncoded
    @POST("${BASE_PATH}clientReqInfo/collect")
    fun reqCollect(@FieldMap paramsMap: HashMap<String, String>): Call<ResponseBody>

    /**
     * 获取服务器时间
     */
    @FormUrlEncoded
    @POST("${COMMON_PATH}server/getServerTime")
    fun getServiceTime(@FieldMap paramsMap: HashMap<String, String>): Call<ResponseBody>

    /**
     * APP启动统计上报
     */
    @FormUrlEncoded
    @POST("${COMMON_PATH}startup")
    fun startUpCollect(@FieldMap paramsMap: HashMap<String, String>): Call<ResponseBody>

    /**
     * 用户行为数据收集
     */
    @FormUrlEncoded
    @POST("${BASE_PATH}userActInfo/collect")
    fun userCollect(@FieldMap request: HashMap<String, String>): Call<ResponseBody>
}
