/*
 * Wraps startup and account calls to MTSDKCore. initSdk picks a config file by environment, starts
 * the SDK with options from buildConfigOptions, can register device and push clients, and then
 * resets SessionManager's event subscriptions. login, loginWithToken and logout start an async SDK
 * call and return the RxBus stream for the matching result model, so callers learn the outcome by
 * subscribing.
 */
package com.britevik.tm

import android.app.Application
import com.zennoza.tm.tminner.SdkConfig
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.zennoza.tm.tminner.utility.RxBus
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.common.util.Logger
import com.talvino.tm_mid_transform_lib.MidTransformManager
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.tm.chat.VisitorLoginManager
import com.britevik.widget.common.util.FeatureUtils
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils
import com.tm.support.mic.tmsupmicsdk.utils.SessionManager
import device.DeviceInfo
import io.reactivex.Observable
import java.util.Locale
import push.PushClient

object PelmeLixManager {
    /**
     * Java callers also get a one-argument overload, where initDevice is false.
     */
    @JvmOverloads
    fun initSdk(application: Application, initDevice: Boolean = false) {
        applyConfigFile(application)
        MTSDKCore.getDefault().startSDK(application.applicationContext, buildConfigOptions())
        if (initDevice) {
            DeviceInfo.getInstance()
                .register(application, DeviceUtils.getDeviceId(), CommonUtil2.getChannelName())
            PushClient.getInstance().register(application, DeviceUtils.getDeviceId(), CommonUtil2.getChannelName())
        }
        // Disposing before subscribing keeps repeated init calls from stacking duplicate event
        // handlers.
        SessionManager.getInstance().disposeSubscriptions()
        SessionManager.getInstance().subscribeEvents()
    }

    // 检查SDK是否初始化完成
    fun isServiceReady(): Boolean {
        // Both the service status and the TCP check must pass; either failing gives false.
        return MTSDKCore.getDefault().checkServiceStatus() && MTSDKCore.getDefault().onCheckTcpConnect()
    }

    fun login(username: String, password: String): Observable<UserInfoModel> {
        Logger.d(
            "TMManager",
            "<login> username = $username lgSite = ${UserManager.getLgSite()}"
        )
        // A null site is sent as an empty string.
        MTSDKCore.getDefault().asyncLogin(username, password, UserManager.getLgSite() ?: "")
        return RxBus.getDefault().tObservable(UserInfoModel::class.java)
    }

    /**
     * SDK内部登录
     * @param token sdkToken
     * @param lgSite
     */
    fun loginWithToken(token: String, lgSite: String?): Observable<UserInfoModel> {
        // A null or empty site uses the overload that takes no site argument.
        if (lgSite.isNullOrEmpty()) {
            MTSDKCore.getDefault().asyncLoginWithToken(token)
        } else {
            MTSDKCore.getDefault().asyncLoginWithToken(token, lgSite)
        }
        return RxBus.getDefault().tObservable(UserInfoModel::class.java)
    }

    fun logout(): Observable<LoginoutModel> {
        MTSDKCore.getDefault().asyncLoginOut()
        return RxBus.getDefault().tObservable(LoginoutModel::class.java)
    }

    private const val IS_DEBUG = false
    private val DEV_CONFIG = "mt-sdk-dev.conf"
    private val TEST_CONFIG = "mt-sdk-test.conf"
    private val PRE_CONFIG = "mt-sdk-pre.conf"
    private val PUBLISH_CONFIG = "mt-sdk-publish.conf"

    private val TEST_MODE_PROPERTY = "isTestMode"
    /**
     * Builds a new config on each call, with logging on and encryption, compression, reconnect and
     * tracing off; the locale comes from the current feature language.
     */
    fun buildConfigOptions(): SdkConfig {
        return SdkConfig.create().apply {
            enableLog = true
            encryptEnabled = false
            enableCompression = false
            reconnectEnabled = false
            enableTrace = false
            setTransformConfig(MidTransformManager.getInstance().getTransformConfig())
            loginHandler = VisitorLoginManager.loginHandler
            locale = Locale(FeatureUtils.getLanguage().toString())
        }
    }


    fun applyConfigFile(application: Application) {
        // The first matching environment wins. Otherwise the isTestMode system property decides:
        // "true" in any case selects the test config, and an absent or other value selects the
        // publish config.
        val configFile = when {
            UserManager.isTestEnvironment() -> TEST_CONFIG
            UserManager.isPreEnvironment() -> PRE_CONFIG
            UserManager.isPublishEnvironment() -> PUBLISH_CONFIG
            else -> {
                val isTestMode =
                    System.getProperty(TEST_MODE_PROPERTY)?.toBoolean() ?: false
                if (isTestMode) TEST_CONFIG else PUBLISH_CONFIG
            }
        }

        AvatarUrlUtils.loadAppConfig(application, configFile)
    }
}
