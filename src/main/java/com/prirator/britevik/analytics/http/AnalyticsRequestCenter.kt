/*
 * Builds form-parameter maps for four analytics requests. Each public method starts from
 * createCommonParams and adds its own fields. It then creates an AnalyticsRequestInterface from
 * createClient() and picks the matching endpoint. The resulting call goes to
 * HttpCalls.enqueueWithExecutor with the caller's listener and ExecutorType.FASTJSON. Optional
 * values are added only when non-empty, so missing keys reach the server instead of blank values.
 */
package com.prirator.britevik.analytics.http

import android.text.TextUtils
import app.useragent.UserAgent
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.analytics.module.ServiceTime
import com.prirator.britevik.business.CommonParamsManager as BusinessParams
import com.prirator.britevik.httpclient.HttpClientBase as BaseRequestCenter
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import executor.ExecutorType
import config.AppConfig
import identity.AppUniqueId

object AnalyticsRequestCenter : BaseRequestCenter() {

    @JvmStatic
    fun fetchServiceTime(listener: DefaultCallback<ServiceTime>?) {
        val map = createCommonParams()
        // Server time needs only the common parameters; no request-specific fields are added.
        HttpCalls.enqueueWithExecutor(createClient().create(AnalyticsRequestInterface::class.java)?.getServiceTime(map), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun reportRequestInfo(reqInfoData: String, listener: DefaultCallback<BaseResponse>?) {
        val map = createCommonParams()
        map["reqInfoData"] = reqInfoData
        // A null unique id becomes an empty string, so this key is always sent.
        map["appUniqueId"] = AppUniqueId.uniqueId() ?: ""
        HttpCalls.enqueueWithExecutor(createClient().create(AnalyticsRequestInterface::class.java)?.reqCollect(map), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun reportUserInfo(eventJson: String, userName: String?, listener: DefaultCallback<BaseResponse>?) {
        val map = createCommonParams()
        map["userInfoData"] = eventJson
        // userName is added only when it is non-null and non-empty; the elvis is just there to
        // satisfy the non-null map type.
        if (!TextUtils.isEmpty(userName)) {
            map["userName"] = userName ?: ""
        }
        HttpCalls.enqueueWithExecutor(createClient().create(AnalyticsRequestInterface::class.java)?.userCollect(map), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun reportStartUp(refer: String?, referCT: String?, referIT: String?, listener: DefaultCallback<BaseResponse>?) {
        val map = createCommonParams()
        map["ua"] = UserAgent.buildUserAgent()
        // Each referrer field is checked on its own, e.g. refer="" with referCT="x" sends only
        // referCT.
        if (!TextUtils.isEmpty(refer)) {
            map["refer"] = refer ?: ""
        }
        if (!TextUtils.isEmpty(referCT)) {
            map["referCT"] = referCT ?: ""
        }
        if (!TextUtils.isEmpty(referIT)) {
            map["referIT"] = referIT ?: ""
        }
        HttpCalls.enqueueWithExecutor(createClient().create(AnalyticsRequestInterface::class.java)?.startUpCollect(map), listener, ExecutorType.FASTJSON)
    }

    /**
     * Fixed app and device fields are set first, then business params are copied over them. A
     * business key such as productName therefore replaces the built-in value, and a null business
     * value becomes an empty string.
     */
    override fun createCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["productName"] = AppConfig.productName() ?: ""
        params["platformName"] = "android"
        params["productChannel"] = AppConfig.productChannel() ?: ""
        params["productVersion"] = DeviceUtils.productVersion()
        params["userPkId"] = AppUtils.userPkId()
        params["versionCode"] = AppConfig.versionCode() ?: ""

        BusinessParams.getInstance().getParams().forEach {
            params[it.key] = it.value ?: ""
        }

        return params
    }
}
