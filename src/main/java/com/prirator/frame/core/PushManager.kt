/*
 * Keeps a process-wide registry of push channel listeners, each keyed by its channel id, and picks
 * one channel to start. register stores the Application and hands the caller's channel ids, in
 * priority order, to initChannel, which starts the first registered listener that validates. The
 * broadcast helpers wrap either a message or a registration result into an intent scoped to this
 * app's package, and BasePushReceiver decodes it. Listeners must be added through
 * addChannelListener before register, because initChannel only considers listeners already in
 * channelListeners.
 */
package com.prirator.frame.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import push.PushTokenListener
import com.prirator.frame.common.util.Logger
import util.PushLogger
import util.ViewScreenDispatcher
import com.prirator.frame.core.internal.BasePushChannelListener
import com.prirator.frame.core.internal.BasePushReceiver
import com.prirator.frame.core.model.PushManufacturerEnum
import com.prirator.frame.core.model.PushMessage
import com.prirator.frame.core.model.PushWay

object PushManager {
    private val tag = PushManager::class.java.simpleName
    /**
     * Volatile, so a listener set on one thread is seen by reads on others.
     */
    @JvmStatic
    @Volatile
    var callback: PushTokenListener? = null
    var application: Application? = null
    /**
     * At most one entry per channel id, which addChannelListener maintains; insertion order is the
     * order the receiver retries channels in.
     */
    val channelListeners = ArrayList<BasePushChannelListener>()

    @JvmStatic
    fun initialize() {
    }

    @JvmStatic
    fun addChannelListener(channel: BasePushChannelListener) {
        // Replaces any earlier listener with the same id, so adding a second listener for channel
        // 2 drops the first one.
        channelListeners.removeAll { it.channel() == channel.channel() }
        channelListeners.add(channel)
    }

    @JvmStatic
    fun findChannelListener(channel: Int) : BasePushChannelListener? {
        for (c in channelListeners) {
            if (c.channel() == channel) return c
        }
        return null
    }

    /**
     * 初始化push sdk
     */
    @JvmStatic
    fun register(context: Application?, vararg pushChannelType: Int) {
        // Device details are logged before the null check, so they appear even when registration
        // then throws.
        PushLogger.log(tag, "current device: BRAND =" + Build.BRAND + ",MANUFACTURER =" + Build.MANUFACTURER + ",MODEL =" + Build.MODEL + ",PRODUCT =" + Build.PRODUCT + ",DISPLAY =" + Build.DISPLAY + ",RomName =" + ViewScreenDispatcher.getRomName() + "}")
        if (context == null) {
            throw IllegalArgumentException("Context and pushConfig must not be null!")
        }
        this.application = context
        // The vararg order is the priority order: earlier ids are tried first.
        initChannel(context, *pushChannelType)
    }

    @JvmStatic
    fun handleLaunchIntent(activity: Activity?) {
        if (activity == null) {
            return
        }

        val bundle = activity.intent?.extras
        // Only String-valued extras are copied; extras of any other type are silently skipped.
        if (bundle != null && bundle.size() > 0) {
            val extraMap = HashMap<String, String>()
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                if (value is String) {
                    extraMap[key] = value
                }
            }

            // Sends only when at least one String extra exists, with empty title and content;
            // isNotified true makes the receiver route it to onNotificationMessageClicked.
            if (extraMap.size > 0) {
                val title = ""
                val content = ""
                sendMessageBroadcast(activity, title, content, extraMap, true)
            }
        }
    }

    @JvmStatic
    fun initChannel(context: Context, vararg pushChannelType: Int) {
        var channelListener: BasePushChannelListener? = null
        // The first id that has a listener and passes channelValidate is initialised, and the loop
        // stops there. For ids (3, 1), where 3 has no listener and 1 validates, only channel 1 is
        // initialised.
        for (pushType in pushChannelType) {
            val listener = channelListeners.firstOrNull { it.channel() == pushType }
            if (listener == null || !listener.channelValidate(context)) continue
            PushLogger.log("BasePushReceiver", "Valid push type =>${pushType}")
            listener.channelInit(context)
            channelListener = listener
            break
        }
        // Exceptions from the manufacturer lookup used in the log line are only printed, so they
        // never escape initChannel.
        try {
            if (channelListener != null) {
                Logger.info("push-channel type:${channelListener.channel()},  name:${PushManufacturerEnum.getPushManufacturer(channelListener.channel()).name}")
            } else {
                Logger.error("FMFPush register failed, no valid push channel")
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendMessageBroadcast(context : Context, title : String?, content : String?, extra : Map<String, String>, isNotified : Boolean) {
        val intent = Intent()
        intent.action = BasePushReceiver.ACTION_PUSH
        // An explicit package limits delivery to receivers inside this app.
        intent.`package` = context.packageName
        intent.putExtra(BasePushReceiver.KEY_RECEIVE_TYPE, BasePushReceiver.TYPE_MESSAGE)
        val message = PushMessage()
        message.title = title
        message.content = content
        message.extra = extra
        message.isNotified = isNotified
        // PushMessage travels as a parcelable extra, which BasePushReceiver reads back with
        // getParcelableExtra under the same key.
        intent.putExtra(BasePushReceiver.KEY_MESSAGE, message)
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun sendRegisterBroadcast(context: Context, pushType: Int, token: String?) {
        val intent = Intent()
        intent.action = BasePushReceiver.ACTION_PUSH
        intent.`package` = context.packageName
        intent.putExtra(BasePushReceiver.KEY_RECEIVE_TYPE, BasePushReceiver.TYPE_REGISTER)
        val pushWay = PushWay()
        pushWay.type = pushType
        pushWay.token = token
        // The channel id and token travel together, so the receiver knows which channel produced
        // an empty token.
        intent.putExtra(BasePushReceiver.KEY_REGISTER, pushWay)
        context.sendBroadcast(intent)
    }

    fun setPushEnabled(enable: Boolean) {
        PushLogger.setEnabled(enable)
    }

    fun unregisterChannel(pushWay: Int?, status: Boolean) {
        // Only a failed status (false) removes anything.
        if (!status) {
            val reservedPush = channelListeners
            // Removal happens only when more than one listener is registered, so the last channel
            // is never dropped. A null pushWay removes nothing.
            if (reservedPush.size > 1) {
                val tempPush = ArrayList<BasePushChannelListener>()
                for (channelListener in reservedPush) {
                    val channelType = channelListener.channel()
                    if (pushWay != null && channelType == pushWay) {
                        tempPush.add(channelListener)
                    }
                }
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated.
                channelListeners.removeAll(tempPush)
            }
        }
    }
}
