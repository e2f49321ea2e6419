/*
 * Sets up the chat support SDK when the app starts. initialize builds a TMConfig whose lifecycle
 * callbacks forward to a ChatActionHandler found through ComponentsExpandManager, and stores it in
 * ExtraParam. It also forwards some RxBus messages to EventBus and registers the card delegates
 * and a language listener. It pushes a base LanguageConfig, then installs a UserManager listener
 * that rebuilds that config with the current user's details. The listener runs right away if a
 * user is already logged in, and the host delegates are registered last. initLite only hands the
 * application to PelmeLixManager and does not depend on initialize.
 */
package com.britevik.tm.config

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import annotations.PublicApi
import config.AppConfig
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.utility.RxBus
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.tm.R
import com.britevik.tm.PelmeLixManager
import com.britevik.tm.config.delegate.TMessageEventHandler as ChatHostDelegate
import com.britevik.tm.config.delegate.ChatClickTracker
import com.britevik.tm.config.delegate.ConfigDelegate
import com.britevik.tm.config.delegate.RtcRoomWaitingListener
import com.britevik.tm.config.delegate.TMMsgCardDelegate
import com.britevik.tm.config.delegate.TMMsgCardDelegate2
import com.britevik.tm.manager.InquiryCardInfoManager
import com.britevik.tm.utils.TMLifecycleCallback
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import com.tm.support.mic.tmsupmicsdk.bean.ChatBottomMenu
import com.tm.support.mic.tmsupmicsdk.bean.chat.BaseUserInfo
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig
import com.tm.support.mic.tmsupmicsdk.utils.SupportSdkUtils
import org.greenrobot.eventbus.EventBus
import app.chat.ChatActionHandler
import java.util.Locale

object TMConfigurator {
    /**
     * The handler lookup is deferred until first use and then cached. The first use is the
     * chatSource call in initialize, so every callback below reuses that same instance.
     */
    private val serviceLazy: Lazy<ChatActionHandler> = lazy {
        ComponentsExpandManager.findExpandListener(ChatActionHandler::class.java)
    }

    private val service: ChatActionHandler
        get() = serviceLazy.value

    @SuppressLint("CheckResult")
    @JvmStatic
    @PublicApi
    fun initialize(application: Application) {
        // Conform changes, refresh and both history-clearing callbacks (Context and Activity) go
        // to the handler. The opened, closed, activity-closed and error-code callbacks do nothing.
        val tmChatSDKConfig = TMConfig.Builder()
                .chatSource(service.getChatSource())
                .env(AppConfig.getEnv())
                .lifecycleCallback(object : TMLifecycleCallback {
                    override fun onConformChanged(context: Context?, conform: Boolean) {
                        service.showConformDialog(context, conform)
                    }

                    override fun onClearHistory(context: Context) {
                        service.clearChatHistory(context)
                    }

                    override fun onChatOpened(context: Context) {}

                    override fun onChatClosed(context: Context) {}

                    override fun onErrorCode(code: Int) {}

                    override fun onActivityClearHistory(activity: Activity) {
                        service.clearChatHistory(activity)
                    }

                    override fun onRefresh() {
                        service.refreshChat()
                    }

                    override fun onActivityClosed(activity: Activity) {}
                })
                .confirmText(application.resources.getString(R.string.Yes))
                .language(FeatureUtils.getLanguage())
                .enabled(true)
                .build()
        ExtraParam.getInstance().setConfig(tmChatSDKConfig)
        // The Disposable returned by subscribe is not kept, which is why CheckResult is suppressed
        // on this method. Message types other than the two checked below are ignored.
        val messageObservable = RxBus.getInstance().toObservable(MessageModel::class.java)
        messageObservable.subscribe { messageModel: MessageModel ->
            val msgType = messageModel.type
            if (msgType == 103 || msgType == 302) {
                // 103 和 302 类型的消息转发到 EventBus
                EventBus.getDefault().post(messageModel)
            }
        }

        SupportSdkUtils.setMsgCardDelegate2(TMMsgCardDelegate2())
        SupportSdkUtils.setMsgCardDelegate(TMMsgCardDelegate())
        // 语言支持
        FeatureUtils.addLanguageChangeListener("SetTMLanguage") {
            // Runs on every language change and rebuilds the Locale from the current language's
            // string form.
            SupportSdkUtils.setLanguage(
                    application.applicationContext,
                    Locale(FeatureUtils.getCurrentLanguage().toString())
            )
        }
        // This config carries no user info and stays in effect until the user-change listener
        // below pushes a fuller one.
        val languageConfig = LanguageConfig()
        languageConfig.setLocale(Locale(FeatureUtils.getCurrentLanguage().toString()))
        languageConfig.setThemeColor(application.resources.getColor(R.color.color_ffffff))
        languageConfig.setThemeEnabled(true)
        languageConfig.setEnv(AppConfig.getEnv())
        SupportSdkUtils.setConfig(languageConfig)
        /**
         * 切换用户时重新配置用户信息
         */
        UserManager.userChangeListener = { _: User? ->
            InquiryCardInfoManager.clearCaches()
            val userInfo = BaseUserInfo()
            userInfo.setSupplier(false)
            userInfo.setOpenTransaction(UserManager.isTradeBuyer)
            userInfo.setPrimaryAccount(true)
            if (!UserManager.isNotLoggedIn) {
                // The company key is set only for a logged-in user. Otherwise the field is left
                // unset.
                userInfo.setSelfCurrentDomainUserId(UserManager.getCompanyKey())
            }
            val mGrade =
                    CommonUtil2.parseIntOrNull(UserManager.memberType)
                            ?: -1
            userInfo.setSelfUserLevel(if (!UserManager.isNotLoggedIn) {
                // If logged in, a paid member gets 1. Otherwise a memberType that parses above
                // zero, such as "3", gives 2. Zero, negative or unparseable values pass through as
                // they are, so "0" gives 0 and "abc" gives -1. A user who is not logged in always
                // gets 0.
                if (UserManager.isPaidMember) 1 else if (mGrade > 0) 2 else mGrade
            } else 0)
            userInfo.setLevelName(UserManager.getUserStarLevel())
            val config = LanguageConfig()
            config.setLocale(Locale(FeatureUtils.getCurrentLanguage().toString()))
            config.setUserInfo(userInfo)
            config.setThemeColor(application.resources.getColor(R.color.color_ffffff))
            config.setThemeEnabled(true)
            config.setBottomMenuIds(intArrayOf(ChatBottomMenu.SendOrder.menuId))
            config.setEnv(AppConfig.getEnv())
            config.setMessageTypes(intArrayOf(MTMessageType.ORDER_MESSAGE.value()))
            SupportSdkUtils.setConfig(config)
        }
        // 下面是用来处理已经登录的用户的
        val user = UserManager.getCurrentUser()
        // The listener was assigned just above, so calling it here configures a user who was
        // logged in before initialization. With no current user, only the base config applies
        // until a user change fires.
        if (user != null) {
            val listener = UserManager.userChangeListener
            listener?.invoke(user)
        }
        // These delegates are registered after both configs have been set.
        SupportSdkUtils.setChatHostDelegate(ChatHostDelegate())
        SupportSdkUtils.setConfigDelegate(ConfigDelegate())
        SupportSdkUtils.setRtcRoomWaitingListener(RtcRoomWaitingListener())
        AppConfigManager.getInstance().setAutoReplyTracker(ChatClickTracker())
    }

    /**
     * 初始化 SDK
     */
    @JvmStatic
    @PublicApi
    fun initLite(application: Application) {
        // Does not call initialize, so none of the setup above runs through this path.
        PelmeLixManager.initSdk(application)
    }
}
