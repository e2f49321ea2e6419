/*
 * Fetches the available-domain lists over HTTP as a suspend call and reports failures to
 * analytics. A lazily built singleton owns one Retrofit client. getAvailableDomain enqueues the
 * LinkService call through HttpCalls and turns its callback into a cancellable coroutine, which
 * resumes with either the bean or an exception. On failure, reportFailureInfo then sends a report,
 * unless the app context is null or the app runs in the background.
 */
package com.zennoza.tm.tminner.network.link

import analytics2.Analytics

import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.mtcore.MTCoreService
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.HttpClientBase as BaseRequestCenter
import com.prirator.britevik.httpclient.callback.DefaultCallback

import common.NetworkUtils2 as NetworkUtils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class TcpLinkRequestCenter private constructor() : BaseRequestCenter() {

    private val retrofit = createClientWithHost("https://webchat.example/")

    companion object {
        // Built once on first access; SYNCHRONIZED stops concurrent first calls from building two
        // clients.
        val instance: TcpLinkRequestCenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TcpLinkRequestCenter()
        }
    }

    /**
     * Returns a new empty map on each call, so no common parameters are added.
     */
    override fun createCommonParams(): HashMap<String, String> {
        val maps = HashMap<String, String>()
        return maps
    }

    suspend fun getAvailableDomain(): AvailableDamianBean {
        return suspendCancellableCoroutine<AvailableDamianBean> { tcpConflict ->
            val call = retrofit.create(LinkService::class.java).availableDomain()
            HttpCalls.enqueue(call, object : DefaultCallback<AvailableDamianBean>() {
                override fun onFailure(errorCode: String, errorMsg: String?) {
                    super.onFailure(errorCode, errorMsg)
                    // The caller gets an Exception whose message is errorMsg, which may be null;
                    // the report below runs after this resume.
                    tcpConflict.resumeWithException(
                        Exception(errorMsg)
                    )
                    reportFailureInfo("errorCode: $errorCode，errorMsg: $errorMsg")
                }

                override fun onMicSuccess(rspObj: AvailableDamianBean) {
                    tcpConflict.resume(
                        rspObj
                    )
                }
            })
        }
    }

    fun reportFailureInfo(error: String) {
        // Only report while the app is in the foreground
        if (MTSDKCore.getDefault().appContext == null || MTCoreService.getService()
                .tcpService.isAppRunInBackground
        ) {
            return
        }
        val map: HashMap<String?, String?> = HashMap()
        // For example, a failure while offline gives network=disable next to the error text.
        map["network"] =
            if (NetworkUtils.isNetworkAvailable(MTSDKCore.getDefault().appContext)) "enable" else "disable"
        map["error"] = error
        map["pid"] = AppUtils.getPid()
        Analytics.reportError(
            "tm-getavailabledomain-failed",
            JSON.toJSONString(map),
            ""
        )
    }
}
