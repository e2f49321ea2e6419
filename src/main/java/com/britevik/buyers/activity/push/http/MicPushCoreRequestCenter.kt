/*
 * Sends a push receipt to the server: sendReceipt builds the common request params, adds the
 * message id, creates the service from MicPushCoreRequestInterface and queues the call on the
 * FASTJSON executor with the given callback.
 */
package com.britevik.buyers.activity.push.http

import base.request.BizBaseRequestCenter

import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse

import executor.ExecutorType

import annotations.PublicApi

object MicPushCoreRequestCenter : BizBaseRequestCenter() {

    @JvmStatic
    @PublicApi
    fun sendReceipt(mId: String?, listenerImpl: BaseResponseCallback<BaseResponse>?) {
        val params = createCommonParams()
        // A null id is still sent, as an empty string.
        params["mId"] = mId ?: ""
        val service = createClient().create(MicPushCoreRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.receiptPush(params), listenerImpl, ExecutorType.FASTJSON)
    }
}
