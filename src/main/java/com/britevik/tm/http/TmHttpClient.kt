/*
 * Builds request parameters for several chat card and read-state endpoints and queues each request
 * through HttpCalls with the FASTJSON executor. Each method starts from createCommonParams, adds
 * its own keys, creates an MTRequestInterface from createClient and passes the call and a callback
 * to enqueueWithExecutor. Results reach callers through BaseResponseCallback listeners. The
 * exception is one getInquiryCardInfo overload, which returns a Flow that closes after sending one
 * response and turns thrown errors into a response coded ErrorCode.UNKNOWN.
 */
package com.britevik.tm.http

import android.text.TextUtils
import base.request.BizBaseRequestCenter
import com.alibaba.fastjson.JSON
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.http.autoCloseCallbackFlow
import com.britevik.components.http.sendAndClose
import com.britevik.tm.module.FriendInfoResponse
import com.britevik.tm.module.InquiryCardInfoRsp
import com.britevik.tm.module.OrderCardInfoRsp
import com.britevik.tm.module.OrderUrlCardInfoRsp
import com.britevik.tm.module.VisitorCardInfoRsp
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.chat.InquiryStatusInfo
import executor.ExecutorType
import errorcode.ErrorCode
import kotlinx.coroutines.flow.catch

object TmHttpClient : BizBaseRequestCenter() {

    /**
     * 批量标记已读
     */
    fun batchMarkRead(inquiryList: List<InquiryStatusInfo>, listener: BaseResponseCallback<BaseResponse>) {
        val params = createCommonParams()

        // Each inquiry becomes a map of string fields: isSend true gives messageType "1", false
        // gives "2", and the timestamp is sent as its decimal text.
        val array = inquiryList.map {
            hashMapOf(
                "inquiryId" to it.inquiryId,
                "messageType" to (if (it.isSend) "1" else "2"),
                "markTime" to it.timestamp.toString()
            )
        }
        // The whole list goes out as one JSON string parameter rather than as separate fields, so
        // an empty list is sent as "[]".
        params["batchMarkReadJson"] = JSON.toJSONString(array)

        // Because of the safe call, a null api hands a null call on to HttpCalls.
        val api = createClient().create(MTRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            api?.batchMarkRead(params),
            listener,
            ExecutorType.FASTJSON
        )
    }

    fun getFriendInfos(domainUserIds: String, listener: BaseResponseCallback<FriendInfoResponse>){
        // An empty id string returns early and never calls the listener, so the caller gets no
        // callback at all.
        if (TextUtils.isEmpty(domainUserIds)) return
        val params = createCommonParams()
        params.put("domainUserIds", domainUserIds)
        val api = createClient().create(MTRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            api?.getInfos(params),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * In this Flow variant, an empty emailIds sends a locally built response coded "-1" with an
     * empty err, so collectors still receive one value.
     */
    fun getInquiryCardInfo(entryType: ChatEntryType, emailIds: String) = autoCloseCallbackFlow<InquiryCardInfoRsp> {
        if(TextUtils.isEmpty(emailIds)){
            sendAndClose(
                InquiryCardInfoRsp().apply {
                    code = "-1"
                    err = ""
                }
            )
            return@autoCloseCallbackFlow
        }

        val params = createCommonParams()
        // For example, ExchangeConversation sends pageType "2", MergeActivity sends "3", and any
        // other entry type sends "1".
        val pageType = when (entryType) {
            ChatEntryType.ExchangeConversation -> "2"
            ChatEntryType.MergeActivity -> "3"
            else -> "1"
        }
        params.put("pageType", pageType)
        params.put("emailIds", emailIds)

        val api = createClient().create(MTRequestInterface::class.java)
        val call = api?.getInquiryCardInfo(params)
        // On success the server response is sent and the flow closes. On failure a response
        // holding the failure code and err is sent instead, so both outcomes end the flow with a
        // value.
        HttpCalls.enqueueWithExecutor(
            call,
            object : LambdaCallback<InquiryCardInfoRsp>(
                null,
                { sendAndClose(it) },
                { code, err -> sendAndClose(InquiryCardInfoRsp().apply {
                    this.code = code
                    this.err = err
                }) }
            ) {},
            ExecutorType.FASTJSON
        )
    }.catch {
        // Exceptions from the flow are printed and replaced by a response built through
        // reflection, with code ErrorCode.UNKNOWN and err set to the exception text.
        it.printStackTrace()
        emit(
            try {
                InquiryCardInfoRsp::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace(); null
            }!!.apply {
                code = ErrorCode.UNKNOWN.toString()
                err = it.toString()
            }
        )
    }

    fun getInquiryCardInfo(entryType: ChatEntryType, emailIds: String, listener: BaseResponseCallback<InquiryCardInfoRsp>){
        // Unlike the Flow overload, an empty emailIds here returns without notifying the listener.
        if(TextUtils.isEmpty(emailIds)){
            return
        }

        val params = createCommonParams()
        val pageType = when (entryType) {
            ChatEntryType.ExchangeConversation -> "2"
            ChatEntryType.MergeActivity -> "3"
            else -> "1"
        }
        params.put("pageType", pageType)
        params.put("emailIds", emailIds)

        val api = createClient().create(MTRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            api?.getInquiryCardInfo(params),
            listener,
            ExecutorType.FASTJSON
        )
    }

    fun getOrderInfo(orderBusinessId: String, listener: BaseResponseCallback<OrderCardInfoRsp>){
        val params = createCommonParams()
        // The single id is sent under the plural key orderBusinessIds, and no emptiness check is
        // made before the request.
        params.put("orderBusinessIds", orderBusinessId)

        val api = createClient().create(MTRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            api?.getOrderInfo(params),
            listener,
            ExecutorType.FASTJSON
        )
    }

    fun getOrderInfoByUrl(url: String, domainUserId: String?, listener: BaseResponseCallback<OrderUrlCardInfoRsp>){
        val params = createCommonParams()
        params.put("url", url)
        // A null domainUserId is sent as an empty string, so the key is always present in the
        // request.
        params.put("domainUserId", domainUserId ?: "")

        val api = createClient().create(MTRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            api?.getOrderInfoByUrl(params),
            listener,
            ExecutorType.FASTJSON
        )
    }

    fun getVisitorInquiryCardInfo(inquiryId: String,
                                  visitorDomainId: String,
                                  supplierDomainUserId: String,
                                  listener: BaseResponseCallback<VisitorCardInfoRsp>
    ){
        val params = createCommonParams()
        // The parameter names differ from the keys: visitorDomainId goes under
        // visitorDomainUserId, and inquiryId goes under the plural inquiryIds.
        params["visitorDomainUserId"] = visitorDomainId
        params["supplierDomainUserId"] = supplierDomainUserId
        params["inquiryIds"] = inquiryId

        val api = createClient().create(MTRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            api?.getVisitorInquiryCardInfo(params),
            listener,
            ExecutorType.FASTJSON
        )
    }
}
