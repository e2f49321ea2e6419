package com.prirator.britevik.business.http

import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o_2
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.HashMap

interface MobRequestInterface {

    companion object {
        const val basePath = "base/"
        const val commonPath = "common/"
    }

    @e
    @o_2("${basePath}pushManager/updateMessageStatus")
    fun updateMessageStatus(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}pushManager/getUnReadMessageNum")
    fun getUnReadMessageNum(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}pushManager/getAllMessages")
    fun getAllMessages(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}pushManager/getMessageDetail")
    fun getMessageDetail(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}pushManager/updatePushSetting")
    fun updatePushSetting(@d_2 request: HashMap<String, String>): Call<ResponseBody?>


    @e
    @o_2("${basePath}fbc/bindAccountOrNot")
    fun boundAccountOrNot(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}fbInterface/submitInfo")
    fun feedback(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}product/checkVersion")
    fun checkUpdate(@d_2 request: HashMap<String, String>): Call<ResponseBody>

    @e
    @o_2("${basePath}pushManager/updateNotDisturbStatus")
    fun updateNotDisturbSetting(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}pushManager/updateAllMsgStatusByType")
    fun updateAllMessageStatusByType(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}pushManager/markMessageAsReadByType")
    fun setAllMessageReadableByType(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}crashManager/insertCrashLog")
    fun uploadCrashLog(@d_2 request: HashMap<String, String>): Call<ResponseBody?>

    @e
    @o_2("${basePath}broadcast/registerEquipment")
    fun register(@d_2 request: HashMap<String, String>): Call<ResponseBody?>


}
