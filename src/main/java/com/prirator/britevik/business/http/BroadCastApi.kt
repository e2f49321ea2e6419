package com.prirator.britevik.business.http

import app.net.RequestCallback
import base.request.BizBaseRequestCenter
import com.prirator.frame.httpclient.HttpCalls
import executor.ExecutorType

/**
 * The base service's messages, push and app requests (MobRequestInterface): the broadcast
 * messages and their read state, push registration and settings, the account binding for push,
 * feedback and the update check. Each call sends the common parameters plus its own fields.
 */
object BroadCastApi : BizBaseRequestCenter() {

    private fun service(): MobRequestInterface = createClient().create(MobRequestInterface::class.java)

    private fun params(vararg fields: Pair<String, String?>): HashMap<String, String> =
        createCommonParams().apply { fields.forEach { (key, value) -> put(key, value ?: "") } }

    @Suppress("UNCHECKED_CAST")
    private fun send(call: retrofit2.Call<*>?, callback: RequestCallback<out Any?>?) {
        HttpCalls.enqueueWithExecutor(call, callback as RequestCallback<Any?>?, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun getBroadCastList(
        companyId: String?, operatorId: String?, language: String?, type: String?, pageIndex: Int, pageSize: Int,
        callback: RequestCallback<out Any?>?
    ) = send(service().getAllMessages(params("companyId" to companyId, "operatorId" to operatorId, "language" to language,
        "type" to type, "pageIndex" to pageIndex.toString(), "pageSize" to pageSize.toString())), callback)

    @JvmStatic
    fun getBroadCastDetail(companyId: String?, operatorId: String?, messageId: String?, callback: RequestCallback<out Any?>?) =
        send(service().getMessageDetail(params("companyId" to companyId, "operatorId" to operatorId, "messageId" to messageId)), callback)

    /** Marks the message read. */
    @JvmStatic
    fun markRead(companyId: String?, operatorId: String?, messageId: String?, callback: RequestCallback<out Any?>?) =
        send(service().updateMessageStatus(params("companyId" to companyId, "operatorId" to operatorId,
            "messageId" to messageId, "readState" to "1")), callback)

    @JvmStatic
    fun updateReadState(companyId: String?, operatorId: String?, messageId: String?, callback: RequestCallback<out Any?>?) =
        markRead(companyId, operatorId, messageId, callback)

    @JvmStatic
    fun requestCheckUpdate(callback: RequestCallback<out Any?>?) = send(service().checkUpdate(params()), callback)

    @JvmStatic
    fun sendFeedback(content: String?, callback: RequestCallback<out Any?>?) =
        send(service().feedback(params("content" to content)), callback)

    /** Registers this device's push token with the push channel it came from. */
    @JvmStatic
    fun sendPushToken(pushType: String?, pushToken: String?, pushChannel: String?, callback: RequestCallback<out Any?>?) =
        send(service().register(params("pushType" to pushType, "pushToken" to pushToken, "pushChannel" to pushChannel)), callback)

    /** Stops pushes of this type to the device. */
    @JvmStatic
    fun unregisterPush(pushType: String?, callback: RequestCallback<out Any?>?) =
        send(service().updatePushSetting(params("pushType" to pushType, "pushEnabled" to "0")), callback)

    /** Sends the push settings (settings) of the company and operator. */
    @JvmStatic
    fun sendPushPermission(companyId: String?, operatorId: String?, settings: Map<String, String>, callback: RequestCallback<out Any?>?) =
        send(service().updatePushSetting(params("companyId" to companyId, "operatorId" to operatorId).apply { putAll(settings) }), callback)

    /**
     * Binds this device's pushes to the signed-in account (name, company and operator) or to a
     * visitor's company; all null unbinds it.
     */
    @JvmStatic
    fun updateBindStatus(
        fullName: String?, companyId: String?, operatorId: String?, visitorCompanyId: String?, callback: RequestCallback<out Any?>?
    ) = send(service().boundAccountOrNot(params("fullName" to fullName, "companyId" to companyId, "operatorId" to operatorId,
        "visitorCompanyId" to visitorCompanyId,
        "bind" to if (fullName == null && companyId == null && operatorId == null && visitorCompanyId == null) "0" else "1")), callback)

    /** The unread counts and push settings of the company and operator. */
    @JvmStatic
    fun getUnReadMessageNum(companyId: String?, operatorId: String?, callback: RequestCallback<out Any?>?) =
        send(service().getUnReadMessageNum(params("companyId" to companyId, "operatorId" to operatorId)), callback)

    /** Marks every message of the type read. */
    @JvmStatic
    fun markAllRead(companyId: String?, operatorId: String?, type: String?, callback: RequestCallback<out Any?>?) =
        send(service().setAllMessageReadableByType(params("companyId" to companyId, "operatorId" to operatorId, "type" to type)), callback)
}
