/*
 * Watches the lifecycle of every activity in the app and connects it to chat event handling and
 * system notifications. Each lifecycle callback first passes the call to the callbacks registered
 * by tag in the companion map, then does its own work: it tracks the resumed activity and a paused
 * flag, attaches fragment callbacks and EventBus subscribers, and trims repeated pages from the
 * activity stack. The first resume replays the session's latest TMessageEvent and subscribes to
 * RxBus for later ones. These events can log the user out, show error tips or notify a
 * ConnectionListener activity. MessageModel events of type 103 become broadcast notifications
 * unless a chat screen is in front.
 */
package com.britevik.buyers.activity.application

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.common.AppConstants
import config.AppConfig
import cn.pelmelix.activity.TMChatListActivity
import cn.pelmelix.model.TMXyzMessage
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent
import com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import com.zennoza.tm.tminner.utility.RxBus
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.core.PushManager
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.loading.LoadingActivity
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.buyers.activity.util.ActivityUtil2
import com.britevik.buyers.activity.util.InputMethodUtils
import com.britevik.buyers.activity.util.showChatNotification
import com.britevik.buyers.deeplink.DeepLinkActivity
import com.britevik.buyers.widget.product.detail.ProductDetailActivity
import com.britevik.components.analytics.image.FasImageLoadManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.push.MessageType
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.tm.ChatListActivity
import com.britevik.tm.chat.VisitorLoginManager
import com.britevik.tm.utils.ConnectionListener
import com.britevik.tm.utils.TmErrorHandler
import com.tm.support.mic.tmsupmicsdk.utils.AppLifecycleTracker
import com.tm.support.mic.tmsupmicsdk.utils.SessionManager as CoreSessionManager
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils
import io.reactivex.disposables.Disposable
import com.prirator.frame.common.util.Logger
import notification.settings.NotificationSettings
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle callbacks write currentActivity, isPaused and subscription, and the message handlers
 * read them. The EventBus handlers are declared with ThreadMode.MAIN, so they run on the same
 * thread as the lifecycle callbacks.
 */
class BaseActivityGlobalEventHandler : Application.ActivityLifecycleCallbacks {

    companion object {
        const val REQUEST_CODE = 10301
        const val HAS_REFUSED_OVERLAY_PERMISSION_KEY = "has_refused_overlay_permission"
        /**
         * Shared by every instance. The getter returns this same list, not a copy, so callers
         * change it directly.
         */
        private val pendingMessageIds: MutableList<String> = ArrayList()
        /**
         * One callback per tag. It is forwarded every lifecycle call except
         * onActivitySaveInstanceState, which is empty here.
         */
        private var lifecycleCallbacks = ConcurrentHashMap<String, Application.ActivityLifecycleCallbacks>()

        /**
         * Registering a tag again replaces its earlier callback, so one tag never fires twice.
         */
        fun registerCallback(tag: String, callback: Application.ActivityLifecycleCallbacks) {
            lifecycleCallbacks.remove(tag)
            lifecycleCallbacks.put(tag, callback)
        }

        fun getPendingMessageIds(): MutableList<String> {
            return pendingMessageIds
        }

        /**
         * Removing a tag that was never registered does nothing.
         */
        fun unregisterCallback(tag: String) {
            lifecycleCallbacks.remove(tag)
        }
    }

    /**
     * Set on resume and cleared only when that same activity is destroyed, so it stays set while
     * paused. isPaused tells the two states apart.
     */
    var currentActivity: Activity? = null

    /**
     * A notification needs a TCP connection, a message assigned to this user, a positive
     * UnreadMsgManager check and a message that is not hidden. Each svrMsgId then produces at most
     * one broadcast.
     */
    private fun notifyNewMessage(msg: MessageModel) {
        // 聊天消息
        if (canShowNotification(msg) && UnreadMsgManager.shouldNotify() && !MessageDecoder.isHiddenMessage(msg)) {
            if (notifiedMessageIds.contains(msg.message.svrMsgId)) {
                return
            }
            // The id is recorded before the broadcast goes out. The content reads "sender:last
            // message", and extras mark it as a TM_CHAT link for the push layer.
            val doAction: () -> Unit = {
                notifiedMessageIds.add(msg.message.svrMsgId)
                BuyerApplication.getAppContext().apply {
                    val title = getString(R.string.app_name)
                    val content = MTCoreData.getDefault()
                        .dealWithMsgSendName(msg.message) + ":" + MTCoreData.getDefault().dealWithConversationLastMsg(msg.message)
                    val extras = hashMapOf("title" to title, "content" to content, "link" to MessageType.TM_CHAT.toString(),
                        "mId" to msg.message.svrMsgId, "userId" to msg.message.toUserId, "chatName" to MTCoreData.getDefault()
                            .dealWithMsgSendName(msg.message),
                        "prod" to AppConfig.getProd().orEmpty(),
                        "isTMInnerMessage" to "true")
                    Logger.debug("BaseActivityGlobalEventHandler", "<checkShowNotify> extras = $extras")
                    PushManager.sendMessageBroadcast(this, title, content, extras, false)
                }
            }
            // With no activity, or with the front activity paused, the notification is always
            // sent. Otherwise it is sent only when no chat screen is visible. Example: a resumed
            // HomeActivity with its messages tab open sends nothing and does not record the id.
            if (currentActivity == null || isPaused) {
                doAction()
            } else {
                if (currentActivity != null && !isPaused) {
                    if (!isChatVisible()) {
                        doAction()
                    }
                }
            }
        }
    }

    /**
     * Three screens count as showing chat: HomeActivity on its messages tab, and either of the two
     * ChatListActivity classes.
     */
    private fun isChatVisible(): Boolean {
        val activity = currentActivity
        val isSpSingleChatVisible = activity is HomeActivity && activity.isMessagesTabOpened()
        val isTmSingleChatVisible = activity is ChatListActivity
        val isTmiChatVisible = activity is com.tm.support.mic.tmsupmicsdk.activity.ChatListActivity
        return isSpSingleChatVisible || isTmSingleChatVisible || isTmiChatVisible
    }

    /**
     * Only a LoadingActivity opened with a data URI changes the flag. Host "heatmap", "debugmode"
     * or "visualized" sets it to true, and any other host sets it to false.
     */
    private fun handleHeatmapIntent(activity: Activity, intent: Intent?) {
        var uri = intent?.data
        if (activity is LoadingActivity && uri != null) {
            AppConstants.isDownloading = "heatmap" == uri.host || "debugmode" == uri.host || "visualized" == uri.host
        }
    }

    init {
        EventBus.getDefault().register(this)
        UserManager.logoutCallback = {
            ComponentsRequestCenter.getConfigures(BaseConfigCallback(BaseConfigResultHandler))
        }
    }

    // 聊天相关统一入口
    private var subscription: Disposable? = null
    /**
     * Holds the svrMsgId values already broadcast. notifyNewMessage checks it and doAction adds to
     * it.
     */
    val notifiedMessageIds: MutableList<String> = mutableListOf()
    /**
     * Non-null events go to the current activity. Events that arrive while no activity is set are
     * dropped. On error it logs and subscribes again.
     */
    private fun subscribeEvents(): Disposable {
        return RxBus.getDefault().observe(TMessageEvent::class.java)
            .subscribe({
                          if (it != null && currentActivity != null) {
                              handleTMessageEvent(currentActivity!!, it)
                          }
                      }, {
                          it.printStackTrace()
                          subscribeEvents()
                      })
    }

    /**
     * These activities are never registered on or unregistered from EventBus, in both
     * onActivityStarted and onActivityStopped.
     */
    private fun isSignInOrChatActivity(activity: Activity) = activity is SignInHubActivity || activity is ChatListActivity

    /**
     * Starts true, so messages that arrive before the first resume always notify.
     */
    private var isPaused = true

    private fun isDetailActivity(activity: Activity?) = activity is ProductDetailActivity || activity is CompanyDetailActivity

    /**
     * With recursive set to true, fragments nested in child fragment managers are also reported to
     * fragmentCallbacks.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
        // The start time is keyed by activity.toString(). onActivityDestroyed passes the same key
        // to FasImageLoadManager.onPageDestroy.
        FasImageLoadManager.pageStartTimes[activity.toString()] = System.currentTimeMillis()
        lifecycleCallbacks.forEach { (_, callback) ->
            callback.onActivityCreated(activity, savedInstanceState)
        }
        // Makes resources from installed split modules available to this activity.
        com.google.android.play.core.splitcompat.SplitCompat.installActivity(activity)
        ActivityUtil2.initOnCreate()
        handleHeatmapIntent(activity, activity.intent)
        AppLifecycleTracker.getInstance().onActivityCreated(activity, savedInstanceState)
        // Keep at most three pages of the same class in the stack
        if (!isDetailActivity(activity)) {
            // If more than three stack entries share the new activity's class, the first matching
            // entry in stack order is finished.
            if (ActivityStackManager.getActivityStack().filter { it?.javaClass == activity.javaClass }.size > 3) {
                ActivityStackManager.getActivityStack().first { it?.javaClass == activity.javaClass }?.finish()
            }
        } else if (isDetailActivity(activity)) {
            // Limit how many detail pages stay in the stack
            if (ActivityStackManager.getActivityStack().count { isDetailActivity(it) } > 3) {
                val detail = ActivityStackManager.getActivityStack().filter {
                    isDetailActivity(it)
                }
                if (detail.size > 2) {
                    if (detail.count { it is CompanyDetailActivity } == 1 && detail[0] is CompanyDetailActivity) {
                        detail[1]?.finish()
                    } else {
                        detail[0]?.finish()
                    }
                }
            }
        }
    }

    /**
     * Undoes onActivityCreated. It unregisters the same fragmentCallbacks instance, because
     * unregistering matches by instance.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
        FasImageLoadManager.onPageDestroy(activity.toString())
        lifecycleCallbacks.forEach { (_, callback) ->
            callback.onActivityDestroyed(activity)
        }
        InputMethodUtils.clearInputMethodLeak(activity)
        // A newer activity may already have resumed, so only a matching currentActivity is
        // cleared.
        if (activity == currentActivity) {
            currentActivity = null
        }
        AppLifecycleTracker.getInstance().onActivityDestroyed(activity)
    }

    /**
     * Only pausing the current activity marks the app as paused. Pausing any activity other than
     * DeepLinkActivity turns notification sound off.
     */
    override fun onActivityPaused(activity: Activity) {
        lifecycleCallbacks.forEach { (_, callback) ->
            callback.onActivityPaused(activity)
        }
        if (currentActivity == activity) {
            isPaused = true
        }
        if (!listOf(DeepLinkActivity::class.java.name).contains(activity.javaClass.name)) {
            NotificationSettings.setSoundEnabled(false)
        }
        ImageLoaderHelper.onLowMemory(activity)
        AppLifecycleTracker.getInstance().onActivityPaused(activity)
    }

    /**
     * currentActivity and isPaused are set before any event is handled, so notifications and chat
     * checks see the resumed screen.
     */
    override fun onActivityResumed(activity: Activity) {
        lifecycleCallbacks.forEach { (_, callback) ->
            callback.onActivityResumed(activity)
        }
        currentActivity = activity
        if (!listOf(DeepLinkActivity::class.java.name).contains(activity.javaClass.name)) {
            NotificationSettings.setSoundEnabled(true)
        }
        isPaused = false
        val sessionManager = CoreSessionManager.getInstance()
        val event = sessionManager.latestEvent
        // The stored latest event is replayed only while no RxBus subscription exists. After that,
        // events arrive through subscribeEvents.
        if (event != null && subscription == null) {
            handleTMessageEvent(activity, event)
        }
        if (subscription == null) {
            subscription = subscribeEvents()
        }
        AppLifecycleTracker.getInstance().onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        lifecycleCallbacks.forEach { (_, callback) ->
            callback.onActivityStarted(activity)
        }
        try {
            if (!isSignInOrChatActivity(activity)) {
                EventBus.getDefault().register(activity)
            }
        } catch (e: EventBusException) {
            e.printStackTrace()
        }
        AppLifecycleTracker.getInstance().onActivityStarted(activity)
    }

    /**
     * Mirrors onActivityStarted, skipping the same sign-in and chat activities.
     */
    override fun onActivityStopped(activity: Activity) {
        lifecycleCallbacks.forEach { (_, callback) ->
            callback.onActivityStopped(activity)
        }
        try {
            if (!isSignInOrChatActivity(activity)) {
                EventBus.getDefault().unregister(activity)
            }
        } catch (e: EventBusException) {
            e.printStackTrace()
        }
        AppLifecycleTracker.getInstance().onActivityStopped(activity)
    }

    /**
     * Both conditions must hold: the SDK reports a TCP connection, and the message is assigned to
     * this user.
     */
    private fun canShowNotification(msg: MessageModel): Boolean {
        return MTSDKCore.getDefault().onTcpConnectStatus() && MessageUtils.isAssignedToMe(msg.message)
    }

    private fun handleTMessageEvent(activity: Activity, tMessageEvent: TMessageEvent) {
        // The event is cleared first, so the next resume before subscription does not replay it
        // again.
        CoreSessionManager.getInstance().clearCurrentEvent()
        when (tMessageEvent.type) {
            3000 -> {
                if (tMessageEvent.networkEvent?.eventType == NetworkEvent.EVENTTYPE.LOST_CONNECT) {
                    // No action on lost connection
                }
            }
            3005, 3008 -> {
                // Only activities that implement ConnectionListener hear about types 3005 and
                // 3008.
                if (activity is ConnectionListener) {
                    (activity as ConnectionListener).onConnected()
                }
            }
            3004, 3006 -> {
                // A logged-in user has cookies cleared and the session logged out, while a visitor
                // has visitor info cleared. Both paths stop the TM service before the tip is
                // shown.
                if (!UserManager.isNotLoggedIn()) {
                    SessionManager.stopTmService()
                    FMFCookieManager.clearAll()
                    SessionManager.getInstance().logout()
                } else {
                    SessionManager.stopTmService()
                    VisitorLoginManager.clearVisitorInfo()
                }
                val kickoutInfo = tMessageEvent.kickoutModel
                // kickoutType 1 shows code 100031 with the server's custom tip. Any other kickout
                // type shows code 10003.
                if (kickoutInfo.kickoutType == 1) {
                    TmErrorHandler.getInstance().showErrorCodeWithTip(activity, 100031, kickoutInfo.customTip)

                } else {
                    TmErrorHandler.getInstance().showErrorCode(activity, 10003)
                }
            }
            3009 -> {
                // The error code is shown only when the event carries a userInfoModel.
                tMessageEvent.userInfoModel?.let {
                    TmErrorHandler.getInstance().showErrorCode(activity, it.code)
                }
                if (tMessageEvent.networkEvent?.eventType == NetworkEvent.EVENTTYPE.LOST_CONNECT) {
                    // No action on lost connection
                }
            }
            else -> {
            }
        }
    }

    /**
     * A response with null content leaves the current configuration unchanged.
     */
    private object BaseConfigResultHandler: Function1<BaseConfigResponse, Unit> {
        override fun invoke(response: BaseConfigResponse) {
            if (response.content != null) {
                UserManager.setConfig(response.content)
            }
        }
    }

    /**
     * Wraps the success listener in a LambdaCallback for ComponentsRequestCenter.getConfigures.
     */
    private class BaseConfigCallback constructor(successListener: ((BaseConfigResponse) -> Unit)) :
            LambdaCallback<BaseConfigResponse>(null, successListener)


    /***
     * Subscribe notify event to notifications
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsgRecived(msg: TMXyzMessage) {
        /**
         * Delivered on the main thread and handled the same way as direct calls to
         * handleChatMessage.
         */
        handleChatMessage(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageRecive(msg: MessageModel) {
        // Type 103 may post a notification, and type 302 refreshes HomeActivity fragments only
        // when HomeActivity is current. Other types are ignored.
        when (msg.type) {
            103 -> {
                notifyNewMessage(msg)
            }
            302 -> {
                (currentActivity as? HomeActivity)?.refreshVisibleFragments()
            }
            else -> {
            }
        }
    }

    /**
     * Unlike notifyNewMessage, this shows nothing when no activity is set, and it also skips when
     * TMChatListActivity is in front.
     */
    fun handleChatMessage(msg: TMXyzMessage) {
        currentActivity?.let { activity ->
            if (activity is TMChatListActivity) {
                return
            }
            showChatNotification(msg)
        }
    }

    /**
     * 统一管理Fragment的生命周期回调
     */
    private var fragmentCallbacks = BaseFragmentGlobalEventHandler()
}
