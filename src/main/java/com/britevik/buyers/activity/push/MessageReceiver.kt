/*
 * Handles three push framework events. When a notification is clicked, it checks the extras,
 * stores the message id for analytics, and opens the app with the extras marshalled as
 * messageParam. When a pass-through message arrives, it posts a local notification through
 * NotifierHelper. When registration finishes, it sends the new token to the server. Both message
 * events send a receipt for the message id whether or not the extras pass the check.
 */
package com.britevik.buyers.activity.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.core.internal.BasePushReceiver
import com.prirator.frame.core.model.PushMessage
import com.prirator.frame.core.model.PushWay
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.push.http.MicPushCoreRequestCenter
import com.britevik.components.constant.AppGlobals
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.module.analytics.FASCommonParams
import util.ParcelUtils

class MessageReceiver : BasePushReceiver() {

    /**
     * 通知栏消息点击后回调
     */
    override fun onNotificationMessageClicked(context: Context, pushMessage: PushMessage) {
        val messageIntentRouter = MessageIntentRouter
        if (messageIntentRouter.checkCommonParams(pushMessage.extra)) {
            pushMessage.extra?.let {
                FASCommonParams.push_msg_id = it["mId"]
                // When isActivityInVisible returns true, the payload rides on the app's launch
                // intent. Otherwise MessageHandleActivity is started directly.
                if (messageIntentRouter.isActivityInVisible()) {
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    launchIntent?.putExtra("messageParam", ParcelUtils.marshall(MessageParamsMap().apply { map = it }))
                    context.startActivity(launchIntent)
                } else {
                    val intent = Intent()
                    intent.setClass(BuyerApplication.getAppContext(), MessageHandleActivity::class.java)
                    intent.putExtra("messageParam", ParcelUtils.marshall(MessageParamsMap().apply { map = it }))
                    // NEW_TASK is needed because this receiver's context is not an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }
        // This also runs when the check fails; with a null extra, the id sent is null.
        MicPushCoreRequestCenter.sendReceipt(pushMessage.extra?.get("mId"), null)
    }

    /**
     * 注册结果回调
     */
    override fun onRegisterResult(context: Context, pushWay: PushWay) {
        Logger.log("push--onRegisterResult", pushWay.token)
        // The token and the push way's type are reported together so the server knows which
        // channel the token belongs to.
        ComponentsRequestCenter.registerPushToken(AppGlobals.buyerRegisterTypes, pushWay.token, pushWay.type.toString(), null)
    }

    /**
     * 透传消息到达回调
     */
    override fun onThroughMessageReceived(context: Context, pushMessage: PushMessage) {
        if (MessageIntentRouter.checkCommonParams(pushMessage.extra)) {
            pushMessage.extra?.let {
                // A non-empty pic or bigPic selects the picture notification. Only when both are
                // empty does the text sound-and-vibrate notification get used.
                if (TextUtils.isEmpty(it["pic"]) && TextUtils.isEmpty(it["bigPic"])) {
                    NotifierHelper.showSoundVibrateNotification(it)
                } else {
                    NotifierHelper.showLinkNotification(it)
                }
            }
        }
        MicPushCoreRequestCenter.sendReceipt(pushMessage.extra?.get("mId"), null)
    }

}
