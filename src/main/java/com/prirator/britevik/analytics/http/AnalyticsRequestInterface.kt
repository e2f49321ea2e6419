package com.prirator.britevik.analytics.http

import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o_2
import okhttp3.ResponseBody
import retrofit2.Call

interface AnalyticsRequestInterface {

    companion object {
        /**
         * Paths are joined by plain concatenation, so the trailing slash matters:
         * "${BASE_PATH}clientReqInfo/collect" becomes "base/clientReqInfo/collect".
         */
        const val BASE_PATH = "base/"
        const val COMMON_PATH = "common/"
    }

    /**
     * analytics埋点上报
     */
    @e
    @o_2("${BASE_PATH}clientReqInfo/collect")
    fun reqCollect(@d_2 paramsMap: HashMap<String, String>): Call<ResponseBody>

    /**
     * 获取服务器时间
     */
    @e
    @o_2("${COMMON_PATH}server/getServerTime")
    fun getServiceTime(@d_2 paramsMap: HashMap<String, String>): Call<ResponseBody>

    /**
     * APP启动统计上报
     */
    @e
    @o_2("${COMMON_PATH}startup")
    fun startUpCollect(@d_2 paramsMap: HashMap<String, String>): Call<ResponseBody>

    /**
     * 用户行为数据收集
     */
    @e
    @o_2("${BASE_PATH}userActInfo/collect")
    fun userCollect(@d_2 request: HashMap<String, String>): Call<ResponseBody>
}
