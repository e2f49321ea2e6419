package config

import android.app.Activity
import android.content.Context
import app.config.buyers.BuyersBuildConfig
import com.prirator.frame.common.manager.ActivityStackManager
import java.util.Locale

/**
 * The app's settings, read by every module: the application context (set by the Application at start), the
 * build's flags, the product's names and the server hosts. Hosts left null mean the hosts the code names.
 */
object AppConfig {
    private const val PRODUCT = "mic"
    private const val CHANNEL = "google"
    private const val USER_AGENT_TAG = "MICAPP"

    @JvmField var mContext: Context? = null
    private var privacyAgreed = false
    private var loadingVisible = false

    @JvmStatic fun getContext(): Context? = mContext?.applicationContext ?: mContext
    @JvmStatic fun getAppContext(): Context? = getContext()
    @JvmStatic fun ensureInit(): Context = requireNotNull(getContext()) { "AppConfig.mContext is set by the Application" }
    @JvmStatic fun getActivity(): Activity? = ActivityStackManager.top()
    @JvmStatic fun getContextSetting(): Locale = Locale.getDefault()

    @JvmStatic fun isDebug(): Boolean = BuyersBuildConfig.DEBUG
    @JvmStatic fun isDebugMode(): Boolean = isDebug()
    @JvmStatic fun isDebugBuild(): Boolean = isDebug()
    @JvmStatic fun isLogEnabled(): Boolean = isDebug()
    @JvmStatic fun isSaveInstanceEnabled(): Boolean = false
    @JvmStatic fun isCertificatesDisabled(): Boolean = false
    @JvmStatic fun isBusinessModuleEnabled(): Boolean = true
    @JvmStatic fun isAnalyticsEnabled(): Boolean = true

    @JvmStatic fun getEnv(): String = if (isDebug()) "test" else "prod"
    @JvmStatic fun isFormalEnv(): Boolean = getEnv() == "prod"
    @JvmStatic fun isTestEnvironment(): Boolean = !isFormalEnv()
    @JvmStatic fun useAdminHost(): Boolean = false
    @JvmStatic fun isCustomHostEnabled(): Boolean = false
    @JvmStatic fun getCustomHost(): String? = null
    @JvmStatic fun getDefaultHost(): String? = null
    @JvmStatic fun isCustomServer(): Boolean = false
    @JvmStatic fun getCustomServerUrl(): String? = null
    @JvmStatic fun getTestServerUrl(): String? = null
    @JvmStatic fun getBaseUrl(): String? = getCustomHost() ?: getDefaultHost()

    @JvmStatic fun getProd(): String = PRODUCT
    @JvmStatic fun getProdId(): String = PRODUCT
    @JvmStatic fun getProduct(): String = PRODUCT
    @JvmStatic fun getProductName(): String = PRODUCT
    @JvmStatic fun productName(): String = PRODUCT
    @JvmStatic fun getChannel(): String = CHANNEL
    @JvmStatic fun productChannel(): String = CHANNEL
    @JvmStatic fun getOsType(): String = "android"
    @JvmStatic fun getUserAgentTag(): String = USER_AGENT_TAG
    @JvmStatic fun getAppIdentifier(): String = USER_AGENT_TAG
    @JvmStatic fun getMedalGradeCode(): String? = null

    @JvmStatic fun getAppName(): String? = getContext()?.let { it.applicationInfo.loadLabel(it.packageManager).toString() }
    @JvmStatic fun getVersionName(): String? = packageInfo()?.versionName
    @JvmStatic fun getAppVersion(): String? = getVersionName()
    @JvmStatic fun getVersionCode(): String? = packageInfo()?.longVersionCode?.toString()
    @JvmStatic fun versionCode(): String? = getVersionCode()
    private fun packageInfo() = getContext()?.let { it.packageManager.getPackageInfo(it.packageName, 0) }

    @JvmStatic fun getPreferencesName(): String = (getContext()?.packageName ?: PRODUCT) + "_preferences"
    @JvmStatic fun getPreferenceName(): String = getPreferencesName()
    @JvmStatic fun getSharedPreferencesName(): String = getPreferencesName()
    @JvmStatic fun authority(): String? = getContext()?.packageName?.plus(".fileprovider")
    @JvmStatic fun fileProviderAuthority(): String? = authority()
    @JvmStatic fun getLogoutAction(): String = (getContext()?.packageName ?: PRODUCT) + ".action.LOGOUT"
    @JvmStatic fun getAccountErrorAction(): String? = getContext()?.packageName?.plus(".action.ACCOUNT_ERROR")

    @JvmStatic fun setPrivacyAgreed(agreed: Boolean) { privacyAgreed = agreed }
    @JvmStatic fun setLoadingVisible(visible: Boolean) { loadingVisible = visible }
}
