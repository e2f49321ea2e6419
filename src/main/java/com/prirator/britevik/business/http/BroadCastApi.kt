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

    private fun <K> send(call: retrofit2.Call<*>?, callback: RequestCallback<K>?) {
        HttpCalls.enqueueWithExecutor(call, callback, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun <K> getBroadCastList(
        companyId: String?, operatorId: String?, language: String?, type: String?, pageIndex: Int, pageSize: Int,
        callback: RequestCallback<K>?
    ) = send(service().getAllMessages(params("companyId" to companyId, "operatorId" to operatorId, "language" to language,
        "type" to type, "pageIndex" to pageIndex.toString(), "pageSize" to pageSize.toString())), callback)

    @JvmStatic
    fun <K> getBroadCastDetail(companyId: String?, operatorId: String?, messageId: String?, callback: RequestCallback<K>?) =
        send(service().getMessageDetail(params("companyId" to companyId, "operatorId" to operatorId, "messageId" to messageId)), callback)

    /** Marks the message read. */
    @JvmStatic
    fun <K> markRead(companyId: String?, operatorId: String?, messageId: String?, callback: RequestCallback<K>?) =
        send(service().updateMessageStatus(params("companyId" to companyId, "operatorId" to operatorId,
            "messageId" to messageId, "readState" to "1")), callback)

    @JvmStatic
    fun <K> updateReadState(companyId: String?, operatorId: String?, messageId: String?, callback: RequestCallback<K>?) =
        markRead(companyId, operatorId, messageId, callback)

    @JvmStatic
    fun <K> requestCheckUpdate(callback: RequestCallback<K>?) = send(service().checkUpdate(params()), callback)

    @JvmStatic
    fun <K> sendFeedback(content: String?, callback: RequestCallback<K>?) =
        send(service().feedback(params("content" to content)), callback)

    /** Registers this device's push token with the push channel it came from. */
    @JvmStatic
    fun <K> sendPushToken(pushType: String?, pushToken: String?, pushChannel: String?, callback: RequestCallback<K>?) =
        send(service().register(params("pushType" to pushType, "pushToken" to pushToken, "pushChannel" to pushChannel)), callback)

    /** Stops pushes of this type to the device. */
    @JvmStatic
    fun <K> unregisterPush(pushType: String?, callback: RequestCallback<K>?) =
        send(service().updatePushSetting(params("pushType" to pushType, "pushEnabled" to "0")), callback)

    /** Sends the push settings (settings) of the company and operator. */
    @JvmStatic
    fun <K> sendPushPermission(companyId: String?, operatorId: String?, settings: Map<String, String>, callback: RequestCallback<K>?) =
        send(service().updatePushSetting(params("companyId" to companyId, "operatorId" to operatorId).apply { putAll(settings) }), callback)

    /**
     * Binds this device's pushes to the signed-in account (name, company and operator) or to a
     * visitor's company; all null unbinds it.
     */
    @JvmStatic
    fun <K> updateBindStatus(
        fullName: String?, companyId: String?, operatorId: String?, visitorCompanyId: String?, callback: RequestCallback<K>?
    ) = send(service().boundAccountOrNot(params("fullName" to fullName, "companyId" to companyId, "operatorId" to operatorId,
        "visitorCompanyId" to visitorCompanyId, "bind" to if (fullName == null) "0" else "1")), callback)
}
