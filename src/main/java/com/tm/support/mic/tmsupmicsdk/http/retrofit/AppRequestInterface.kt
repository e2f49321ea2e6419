package com.tm.support.mic.tmsupmicsdk.http.retrofit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The chat's HTTP calls (AppRequestCenter builds their forms): logins, users, assigned and inquiry
 * messages, assign records and the FAQ videos. Paths are relative to the client's base URL.
 */
interface AppRequestInterface {
    @FormUrlEncoded
    @POST("tm/login/supplier")
    fun login(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/login/buyer")
    fun userLogin(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/user/info")
    fun getTmUserInfo(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/newMessages")
    fun getNewAssignMsg(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/history")
    fun getAssignHistoryList(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/messages")
    fun getAssignedMessage(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/status")
    fun checkAssignStatus(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadFileWithUrlSync(@Url url: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/inquiry/historyMessages")
    fun getInquiryHistoryMsg(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/avgIndex")
    fun updateAvgAssignIndex(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/buyerFollower")
    fun getBuyerFollower(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/assign/permission")
    fun checkAssignPermission(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/session/messages")
    fun getSessionMessage(@FieldMap request: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("tm/faq/video")
    fun getFaqVideoUrl(@FieldMap request: Map<String, String>): Call<ResponseBody>
}
