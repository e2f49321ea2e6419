/*
 * Receives the broadcasts that PushManager sends and dispatches them by the receive_type extra. A
 * register result with a token goes to onRegisterResult. An empty token drops the failing channel
 * when others remain, then reruns channel selection over the listeners left. A message is
 * forwarded only when its prod extra matches the configured product name, and isNotified then
 * decides between the click and pass-through callbacks.
 */
package com.prirator.frame.core.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import util.PushLogger
import com.prirator.frame.core.PushManager
import com.prirator.frame.core.model.PushMessage
import com.prirator.frame.core.model.PushWay
import config.AppConfig

abstract class BasePushReceiver : BroadcastReceiver() {
    companion object {
        const val TAG = "BasePushReceiver"
        const val ACTION_PUSH = "com.mic.action.PUSH"
        const val KEY_RECEIVE_TYPE = "receive_type"
        const val TYPE_MESSAGE = "type_message"
        const val TYPE_REGISTER = "type_register"
        const val KEY_REGISTER = "register"
        const val KEY_MESSAGE = "message"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (null == intent) return
        val type = intent.getStringExtra(KEY_RECEIVE_TYPE)
        // The comparison ignores case; a null or unknown type matches neither branch, and the
        // intent is ignored.
        if (TYPE_REGISTER.equals(type, true)) {
            val pushWay =
                intent.getParcelableExtra<PushWay>(KEY_REGISTER) ?: PushWay()
            PushLogger.log(TAG, pushWay.toString())
            // isEmpty is true for both a null and an empty token.
            if (TextUtils.isEmpty(pushWay.token)) {
                PushLogger.log(TAG, "onReceive fail to get token,type : " + pushWay.type + "! ")
                PushManager.unregisterChannel(pushWay.type, false)
                // The ids are read after the removal, so the retry tries the remaining channels in
                // registration order. If the failed channel was the only one, it stays in the list
                // and is tried again.
                val types = PushManager.channelListeners.map {
                    it.channel()
                }
                PushManager.initChannel(context, *types.toIntArray())
            } else {
                PushLogger.log(TAG, "onReceive get token success ")
                onRegisterResult(context, pushWay)
            }
        } else if (TYPE_MESSAGE.equals(type, true)) {
            val pushMessage =
                intent.getParcelableExtra<PushMessage>(KEY_MESSAGE) ?: run {
                    PushLogger.log(TAG, "onReceive pushMessage is null,return! ")
                    return
                }

            val paramsMap = pushMessage.extra
            // A null extra map gives a null prod, which cannot equal the non-null product string,
            // so the message is dropped.
            val messageProduct = paramsMap?.get("prod")
            val mProductName = AppConfig.getProductName()
            PushLogger.log(TAG, pushMessage.toString())
            if (!TextUtils.equals(mProductName.toString(), messageProduct)) {
                PushLogger.log(
                    TAG,
                    "onReceive unable to send broadcast,because the product not right!mProductName : $mProductName,prod : $messageProduct"
                )
            } else {
                PushLogger.log(
                    TAG,
                    "onReceive start to send broadcast,mProductName : $mProductName,prod : $messageProduct "
                )
                // isNotified is true for intents built by handleLaunchIntent; other senders set it
                // themselves.
                if (pushMessage.isNotified) {
                    onNotificationMessageClicked(context, pushMessage)
                } else {
                    onThroughMessageReceived(context, pushMessage)
                }
            }
        }
    }

    /**
     * 透传消息
     * @param context
     * @param pushMessage
     */
    abstract fun onThroughMessageReceived(context: Context, pushMessage: PushMessage)

    /**
     * 通知点击
     * @param context
     * @param pushMessage
     */
    abstract fun onNotificationMessageClicked(context: Context, pushMessage: PushMessage)

    /**
     * 注册结果的回调方法
     * @param context
     * @param pushWay
     */
    abstract fun onRegisterResult(context: Context, pushWay: PushWay)
}
