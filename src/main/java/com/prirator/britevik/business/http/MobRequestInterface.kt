/*
 * Declares the Retrofit service for the push-message, feedback, version-check, crash-log and
 * device-registration endpoints. Every method posts a form-encoded body built from the given
 * string map and returns an unexecuted Call whose raw ResponseBody the caller parses itself. All
 * paths are relative and start with basePath, so the full URL depends on the host of the Retrofit
 * instance that creates this service.
 */
package com.prirator.britevik.business.http

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.HashMap

interface MobRequestInterface {

    /**
     * The path prefixes are const because annotation arguments such as the POST paths must be
     * compile-time constants.
     */
    companion object {
        const val basePath = "base/"
        const val commonPath = "common/"
    }

    /**
     * Each map entry becomes one form field of the POST body, and nothing is sent until the
     * returned Call is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("${basePath}pushManager/updateMessageStatus")
    fun updateMessageStatus(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}pushManager/getUnReadMessageNum")
    fun getUnReadMessageNum(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}pushManager/getAllMessages")
    fun getAllMessages(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}pushManager/getMessageDetail")
    fun getMessageDetail(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}pushManager/updatePushSetting")
    fun updatePushSetting(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>


    @FormUrlEncoded
    @POST("${basePath}fbc/bindAccountOrNot")
    fun boundAccountOrNot(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}fbInterface/submitInfo")
    fun feedback(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}product/checkVersion")
    fun checkUpdate(@FieldMap request: HashMap<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @POST("${basePath}pushManager/updateNotDisturbStatus")
    fun updateNotDisturbSetting(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}pushManager/updateAllMsgStatusByType")
    fun updateAllMessageStatusByType(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}pushManager/markMessageAsReadByType")
    fun setAllMessageReadableByType(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}crashManager/insertCrashLog")
    fun uploadCrashLog(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>

    @FormUrlEncoded
    @POST("${basePath}broadcast/registerEquipment")
    fun register(@FieldMap request: HashMap<String, String>): Call<ResponseBody?>


}
