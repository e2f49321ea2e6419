/*
 * Keeps the signed-in user and the server's base config for the whole app in one singleton. The
 * user is stored as JSON in shared preferences and read back lazily on first use. setUser replaces
 * the user. It first carries some fields over from the previous user, then saves or clears
 * storage, then notifies the plain callbacks, the keyed update listeners and a StateFlow, in that
 * order. The read-only properties walk the user's content into userInfo, companyInfo or
 * favoriteInfo and return a fixed default such as "" or "0" when any link is null. Config lives in
 * memory only.
 */
package com.britevik.components.manager

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.analytics.AnalyticsTracker
import com.prirator.britevik.analytics.module.ActionData
import com.britevik.components.R
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.module.CompanyStatus
import com.britevik.components.module.UserGenderType
import com.britevik.components.module.user.BaseConfigContent
import com.britevik.components.module.user.CompanyInfo
import com.britevik.components.module.user.FavoriteInfo
import com.britevik.components.module.user.User
import com.britevik.components.module.user.UserInfo
import com.britevik.widget.common.constant.AppConstants
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.PreferenceDelegate
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.StreamCorruptedException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object UserManager {

    private const val STATE_UNLOADED = 1
    private const val STATE_LOADED = 2
    /**
     * Fired by setUser only when the new user's encoded company id differs from lastCompanyIdEnc.
     */
    var companyChangeCallback: ((user: User?) -> Unit)? = null
    var sensorsLogIdListener: ((logId: String?) -> Unit)? = null
    var encodeComIdListener: ((encodeComId: String?) -> Unit)? = null
    var userChangeListener: ((user: User?) -> Unit)? = null
    /**
     * Defaults to an empty lambda, so runLogoutCallback does nothing until a caller assigns one.
     */
    var logoutCallback: () -> Unit = {}
    private var currentUser: User? = null
    private var config: BaseConfigContent? = null
    private var accountPaused = false
    /**
     * Starts null, so the first setUser with a non-null companyIdEnc fires companyChangeCallback.
     * A later setUser(null) fires it again with null.
     */
    private var lastCompanyIdEnc: String? = null
    /**
     * Kept in memory only; nothing in this object persists it.
     */
    var sessionToken: String? = null

    /**
     * Keyed by a caller-chosen string. ConcurrentHashMap lets listeners be added or removed while
     * setUser iterates the values, which then sees a weakly consistent view.
     */
    private val userUpdateListeners: ConcurrentHashMap<String, (user: User?) -> Unit> = ConcurrentHashMap()

    /**
     * Read and written through PreferenceDelegate under the given key, defaulting to "". The
     * environment checks below compare exact strings, so an empty value makes all three false.
     */
    var loginEnv: String by PreferenceDelegate("tm_login_environment", "")

    var appTmConnectAddr: String by PreferenceDelegate("app_tm_connect_addr", "")

    private var storageState = STATE_UNLOADED
    /**
     * The initial value comes from getCurrentUser during object initialization, so the first
     * access to UserManager already loads the stored user. This depends on storageState being
     * declared above. A field initialized later would still read 0, not STATE_UNLOADED, and the
     * load would be skipped.
     */
    private val userFlow = MutableStateFlow(getCurrentUser())

    private fun isStorageUnloaded(): Boolean {
        return storageState == STATE_UNLOADED
    }

    /**
     * One listener per key: registering again under the same key replaces the earlier listener
     * instead of adding a second one.
     */
    fun addUserUpdateListener(key: String, listener: (user: User?) -> Unit) {
        if (userUpdateListeners.containsKey(key)) {
            userUpdateListeners.remove(key)
        }
        userUpdateListeners[key] = listener
    }

    fun removeUserUpdateListener(key: String) {
        if (userUpdateListeners.containsKey(key)) {
            userUpdateListeners.remove(key)
        }
    }

    const val REJECT_TIME_KEY = "reject_time"
    /**
     * Appends the stored lastLoginName to "reject_time", e.g. "reject_timeabc" for login name
     * "abc", so each login name keeps its own dismissed time. With no stored name the key is plain
     * "reject_time".
     */
    private fun getRejectTimeKey(): String {
        return "$REJECT_TIME_KEY${FMFSharedPreferenceManager.getString("lastLoginName", "")}"
    }

    /**
     * Public, so calling it before the first getCurrentUser means the stored user is never read
     * from preferences.
     */
    fun markStorageLoaded() {
        storageState = STATE_LOADED
    }

    fun setUser(user: User?) {
        val oldUser = currentUser
        // When a previous user exists and the incoming one has a blank loginSource, the previous
        // value is copied in. This writes into the object the caller passed.
        if (currentUser != null) {
            if (user?.loginSource.isNullOrBlank()) {
                user?.loginSource = currentUser?.loginSource
            }
        }

        // lgSite is carried over the same way, but only when the previous value is non-empty and
        // the new user has content to hold it.
        if (!(currentUser?.content?.lgSite).isNullOrEmpty()) {
            if ((user?.content?.lgSite).isNullOrEmpty()) {
                user?.content?.lgSite = currentUser?.content?.lgSite
            }
        }
        currentUser = user

        // A null user stores "", which getCurrentUser treats as nothing saved.
        if (currentUser == null) {
            FMFSharedPreferenceManager.putString("user", "")
        } else {
            // saveUserToStorage judges completeness from currentUser, not from its argument, so it
            // must run after the assignment above. An incomplete user stays in memory but is
            // stored as "".
            saveUserToStorage(currentUser)
            sensorsLogIdListener?.invoke(currentUser?.content?.companyInfo?.sensorsLogId)
        }
        if (lastCompanyIdEnc != user?.content?.companyInfo?.companyIdEnc) {
            companyChangeCallback?.invoke(user)
            lastCompanyIdEnc = user?.content?.companyInfo?.companyIdEnc
        }
        // Runs on every call, even for an unchanged user. The keyed listeners below run only when
        // oldUser and currentUser differ by equals.
        userChangeListener?.invoke(currentUser)
        if (oldUser != currentUser) {
            for (listener in userUpdateListeners.values) {
                listener.invoke(currentUser)
            }
        }
        // Update StateFlow
        GlobalScope.launch(Dispatchers.Main) {
            // Launched on Main, so when setUser is called on the main thread the emission happens
            // after setUser returns. StateFlow also drops a value equal to the one it already
            // holds.
            userFlow.emit(currentUser)
        }

        user?.let {
            // Only a non-null user clears the chat session through the MessageNavigator expand
            // listener; logging out to null leaves it alone.
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).clearChatSession()
        }
    }

    /**
     * Reads storage only while currentUser is null and storage is still unloaded.
     * markStorageLoaded runs whatever the outcome, so an empty or failed load is not retried:
     * later calls return null until setUser is called.
     */
    fun getCurrentUser(): User? {
        if (currentUser == null && isStorageUnloaded()) {
            val userContent = FMFSharedPreferenceManager.getString("user", "")
            if (!TextUtils.isEmpty(userContent)) {
                try {
                    // JSON is the format saveUserToStorage writes, so it is tried first.
                    currentUser = JSON.parseObject(userContent, User::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()

                    // Fall back to a hex-encoded serialized User
                    val array = ByteArray(userContent.length shr 1)
                    // For a string of length 0 or 1 the array is empty and this range from 0 to -1
                    // runs no steps.
                    for (i in IntProgression.Companion.fromClosedRange(0, array.size - 1, 1)) {
                        val index = i shl 1
                        val valueOf = userContent.substring(index, index + 2)
                        array[i] = (valueOf.toIntOrNull(16) ?: 0).toByte()
                    }
                    val byteArrayInputStream = ByteArrayInputStream(array)
                    try {
                        val objectInputStream = ObjectInputStream(byteArrayInputStream)
                        val userInfo = objectInputStream.readObject()
                        // Only a User instance is taken; any other object is ignored and
                        // currentUser stays null.
                        if (userInfo != null && userInfo is User) {
                            currentUser = userInfo
                            // Re-saved as JSON, when complete, so the next cold start takes the
                            // JSON path.
                            saveUserToStorage(userInfo)
                        }
                        objectInputStream.close()
                    } catch (e: StreamCorruptedException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
            markStorageLoaded()
        }
        return currentUser
    }

    fun runLogoutCallback() {
        logoutCallback.invoke()
    }

    /**
     * Goes through getCurrentUser, which may load storage, while companyInfo and userInfo read
     * currentUser directly. Object initialization already performs the load, so both routes see
     * the same user afterwards.
     */
    val isTradeBuyer: Boolean
        get() = getCurrentUser()?.content?.userInfo?.tradeBuyer == true

    val isTestEnvironment: Boolean
        get() = "test".equals(loginEnv)

    val isPreEnvironment: Boolean
        get() = "pre".equals(loginEnv)

    val isPublishEnvironment: Boolean
        get() = "publish".equals(loginEnv)
    val lgSite: String?
        get() = getCurrentUser()?.content?.lgSite


    /**
     * An incomplete user is reported to AnalyticsTracker with an error text and the stored value
     * is cleared to "".
     */
    fun saveUserToStorage(user: User?) {
        if (!isUserInfoComplete) {
            AnalyticsTracker.getInstance().track(ActionData().also { it.err = "user info or company info is null" })
            FMFSharedPreferenceManager.putString("user", "")
            return
        }
        FMFSharedPreferenceManager.putString("user", JSON.toJSONString(user))
    }

    val isUserInfoComplete: Boolean
        get() = currentUser?.content?.userInfo != null && currentUser?.content?.companyInfo != null

    val isLoggedIn: Boolean
        get() = getCurrentUser() != null

    val isNotLoggedIn: Boolean
        get() = getCurrentUser() == null

    fun getUserFlow(): MutableStateFlow<User?> {
        return userFlow
    }

    val companyInfo: CompanyInfo?
        get() = currentUser?.content?.companyInfo

    val userInfo: UserInfo?
        get() = currentUser?.content?.userInfo

    val userRole: String
        get() = userInfo?.userRole ?: ""

    /**
     * The country is added only when at least one of address, city or province is present. For
     * example, city "A" with country "C" gives "A,C", while country "C" alone gives "".
     */
    val fullAddress: String
        get() {
            val address = StringBuilder()
            appendIfNotEmpty(address, getCompanyAddress())
            appendIfNotEmpty(address, getCity())
            appendIfNotEmpty(address, getProvince())
            return if (address.toString().isBlank()) {
                ""
            } else {
                appendIfNotEmpty(address, getCountry())
                address.toString()
            }
        }

    /**
     * Empty items are skipped and a comma with no space goes between items, so no leading or
     * doubled commas appear.
     */
    private fun appendIfNotEmpty(address: StringBuilder, item: String) {
        if (TextUtils.isEmpty(item)) {
            return
        }
        if (address.isNotEmpty()) {
            address.append(",")
        }
        address.append(item)
    }


    /**
     * Unlike fullAddress, the country is always appended, so country "C" alone gives "C".
     */
    val shortAddress: String
        get() {
            val address = StringBuilder()
            appendIfNotEmpty(address, getCompanyAddress())
            appendIfNotEmpty(address, getCity())
            appendIfNotEmpty(address, getProvince())
            appendIfNotEmpty(address, getCountry())
            return address.toString()
        }

    val companyKey: String
        get() {
            // Built as "<companyIdEnc>_<operatorId>" with defaults "" and "00", so with no user
            // this is "_00".
            return "${currentUser?.content?.companyInfo?.companyIdEnc ?: ""}_${operatorId}"
        }

    val companyStarLevel: String
        get() {
            return companyInfo?.starLevel ?: ""
        }

    val loginStatusCode: String
        get() = if (getCurrentUser() == null) "0" else "1"

    val gender: String
        get() = userInfo?.gender ?: ""

    val isMrGender: Boolean
        get() = UserGenderType.Companion.getValueByTag(gender) == UserGenderType.Mr

    val email: String
        get() = userInfo?.email ?: ""

    val telephone: String
        get() = if (companyInfo?.telephone == "0-0-0") "" else companyInfo?.telephone ?: ""

    val fax: String
        get() = companyInfo?.fax ?: ""

    val homepage: String
        get() = companyInfo?.homepage ?: ""

    val description: String
        get() = companyInfo?.description ?: ""

    val avatarUrl: String
        get() = userInfo?.avatarUrl ?: ""

    /**
     * A missing or non-numeric progress, such as "12a", yields 0.
     */
    val progressValue: Int
        get() {
            var value = 0
            try {
                value = companyInfo?.progress?.toIntOrNull() ?: 0
            } catch (e: Exception) {
            }
            return value
        }

    val starLevelValue: Int
        get() {
            var value = 0
            try {
                value = companyStarLevel.toIntOrNull() ?: 0
            } catch (e: Exception) {
            }
            return value
        }

    val totalItemValue: Int
        get() {
            var value = 0
            try {
                value = companyInfo?.totalItem?.toIntOrNull() ?: 0
            } catch (e: Exception) {
            }
            return value
        }

    val isEmailVerified: Boolean
        get() = companyInfo?.emailVerified == true
    val unreadMail: String
        get() = userInfo?.unreadMail ?: ""

    val unreadQuotation: String
        get() = userInfo?.unreadQuotation ?: ""

    val trademark: String
        get() = companyInfo?.trademark ?: ""

    /**
     * The three favorite counts default to "0" and reach favoriteInfo through getCurrentUser.
     */
    val cataFavoriteNum: String
        get() = favoriteInfo?.cataFavoriteNum ?: "0"

    val compFavoriteNum: String
        get() = favoriteInfo?.compFavoriteNum ?: "0"

    val favoriteInfo: FavoriteInfo?
        get() = getCurrentUser()?.content?.favoriteInfo

    val prodFavoriteNum: String
        get() = favoriteInfo?.prodFavoriteNum ?: "0"

    /**
     * The "00" default also shows up inside companyKey.
     */
    val operatorId: String
        get() = userInfo?.operatorId ?: "00"

    val sessionId: String
        get() = currentUser?.sessionid ?: "0"

    /**
     * Changes only the in-memory userInfo; nothing is saved to storage. State "3" is not "2", so
     * isAvatarRejected turns false, and reviseReason now returns "".
     */
    fun updateAvatar(head: String) {
        userInfo?.avatarState = "3"
        userInfo?.reviseReason = ""
        userInfo?.avatarUrl = head
    }

    val isAvatarRejected: Boolean
        get() = userInfo?.avatarState == "2"

    val reviseReason: String
        get() = userInfo?.reviseReason ?: ""

    val isStarLevelOne: Boolean
        get() = getCurrentUser()?.content?.companyInfo?.starLevel == "1"

    val isStarLevelTwo: Boolean
        get() = getCurrentUser()?.content?.companyInfo?.starLevel == "2"
    val isStarLevelThree: Boolean
        get() = getCurrentUser()?.content?.companyInfo?.starLevel == "3"
    val isStarBuyer: Boolean
        get() = getCurrentUser()?.content?.companyInfo?.starBuyer == true

    val isReserved: Boolean
        get() = false


    val isFeatureDisabled: Boolean
        get() = false

    /**
     * 公司入驻类型
     */
    val memberType: String
        get() = companyInfo?.memberType ?: "-1"

    /**
     * Compares the raw memberType. A missing value is null and not in the array, so this gives
     * false rather than using the "-1" default of memberType.
     */
    val isPaidMember: Boolean
        get() {
            val arr = arrayOf("4", "8", "16", "32")
            return companyInfo?.memberType in arr
        }

    val memberLevel: String
        get() = companyInfo?.memberLevel ?: ""

    /**
     * 增值服务到期提醒【日期】
     */
    val lastCheckTime: Long
        get() = (companyInfo?.lastCheckTime ?: "0").toLong()

    /**
     * 增值服务到期提醒【状态】
     */
    val statusInfo: String
        get() = companyInfo?.statusInfo ?: ""

    /**
     * Empty statusInfo gives false, and lastCheckTime 0 gives true. Otherwise the result is true
     * only if lastCheckTime is positive and later than the saved reject time. For example, 500
     * against saved 0 is true, 500 against saved 500 is false, and 600 against saved 500 is true
     * again.
     */
    val isStatusInfoActive: Boolean
        get() {
            val statusInfo = this.statusInfo
            val lastCheckTime = this.lastCheckTime
            if (!TextUtils.isEmpty(statusInfo)) {
                if (lastCheckTime != 0L) {
                    val aLong = FMFSharedPreferenceManager.getLong(getRejectTimeKey(), 0L)
                    // 已经到过期时间并且没有点击过忽略，继续走
                    return lastCheckTime > 0 && lastCheckTime > aLong
                }
                return true
            }
            return false
        }

    /**
     * Stores the current lastCheckTime under the per-login-name key, which makes
     * isStatusInfoActive false until the server sends a larger lastCheckTime.
     */
    fun saveRejectTime() {
        FMFSharedPreferenceManager.putLong(getRejectTimeKey(), lastCheckTime)
    }

    val returnAdvise: String
        get() = companyInfo?.returnAdvise ?: ""

    val hasReturnAdvise: Boolean
        get() = returnAdvise.isNotEmpty()

    val certificateUrl: String
        get() = companyInfo?.certificateUrl ?: ""

    /**
     * True only for exactly "1"; a null config gives false.
     */
    val isShowLicence: Boolean
        get() = "1" == getConfig()?.showLicence

    val showLicenceValue: String?
        get() = getConfig()?.showLicence

    /**
     * True unless the value is exactly "0", so a null config or a missing field counts as enabled.
     */
    val isBatchMailEnabled: Boolean
        get() = "0" != getConfig()?.showBatchMailTemplate

    /**
     * Besides storing the config, copies requestTimeout into AppConstants.clientDefaultTimeout and
     * notifies encodeComIdListener. The listener is called even for a null config, with null.
     */
    fun setConfig(config: BaseConfigContent?) {
        this.config = config
        config?.let {
            AppConstants.clientDefaultTimeout = it.requestTimeout.toLong()
        }
        encodeComIdListener?.invoke(config?.encodeComId)
    }

    fun getConfig(): BaseConfigContent? {
        return this.config
    }

    /**
     * Stores the config without touching the timeout or calling encodeComIdListener.
     */
    fun setConfigDirect(config: BaseConfigContent?) {
        this.config = config
    }

    val expoFaqUrl: String
        get() = getConfig()?.expoFaqUrl ?: ""

    val lgToken: String?
        get() = getConfig()?.lgToken

    /**
     * Falls back to "100" when there is no config or no value.
     */
    fun getReportVideoNum(): String {
        return getConfig()?.reportVideoNum ?: "100"
    }

    /**
     * Reads currentUser directly and maps companyStat through CompanyStatus.getValueByTag, so no
     * user or an unknown tag gives false unless the mapping says Suspended.
     */
    val isCompanySuspended: Boolean
        get() {
            val companyStat =
                currentUser?.content?.companyInfo?.companyStat

            return CompanyStatus.Companion.getValueByTag(companyStat) == CompanyStatus.Suspended
        }

    /**
     * Kept only in memory, so it resets to false with each new process and is not tied to setUser.
     */
    fun setAccountPaused(isAccountPause: Boolean) {
        accountPaused = isAccountPause
    }

    val isAccountPaused: Boolean
        get() = accountPaused

    /**
     * A null context gives "". Any tag that maps to none of the four listed types falls back to
     * the same title as Mr.
     */
    fun getGenderTitleByGender(context: Context?, gender: String): String {
        if (context == null) {
            return ""
        }
        return when (UserGenderType.Companion.getValueByTag(gender)) {
            UserGenderType.Mr -> context.getString(R.string.MrX)
            UserGenderType.Mrs -> context.getString(R.string.MrsX)
            UserGenderType.Ms -> context.getString(R.string.MsX)
            UserGenderType.Miss -> context.getString(R.string.Miss)
            else -> context.getString(R.string.MrX)
        }
    }

    fun getGenderTitle(context: Context?): String {
        return getGenderTitleByGender(context, gender)
    }

    /**
     * 返回邮箱地址
     */
    val backEmail: String
        get() = userInfo?.backEmail ?: ""

    fun getCompanyName(): String {
        return companyInfo?.companyName ?: ""
    }

    fun getCountry(): String {
        return companyInfo?.country ?: ""
    }

    fun getCountryKey(): String {
        return companyInfo?.countryKey ?: ""
    }

    fun getCity(): String {
        return companyInfo?.city ?: ""
    }

    fun getProvince(): String {
        return companyInfo?.province ?: ""
    }

    fun getCompanyAddress(): String {
        return companyInfo?.companyAddress ?: ""
    }

    fun getFullName(): String {
        return userInfo?.fullName ?: ""
    }

    fun getEmployeeNumber(): String {
        return companyInfo?.employeeNumber ?: ""
    }

    fun getBusinessType(): String {
        return companyInfo?.businessType ?: ""
    }

    fun getAnnualTurnover(): String {
        return companyInfo?.annualTurnover ?: ""
    }

    fun getCustomerServiceLoginId(): String {
        return getCurrentUser()?.content?.userInfo?.customerServiceLoginId ?: ""
    }

    fun getIsBeforePremiumFlag(): String {
        return companyInfo?.isBeforePremium ?: ""
    }

    fun getCompanyIdentity(): String {
        return companyInfo?.companyIdentity ?: ""
    }

    fun getChinaMember(): String {
        return companyInfo?.chinaMember ?: ""
    }

    fun getZipCode(): String {
        return companyInfo?.zipCode ?: ""
    }

    fun getCompanyId(): String {
        // Reads currentUser directly and defaults to "0", unlike the "" defaults of the other
        // company getters.
        return currentUser?.content?.companyInfo?.companyId ?: "0"
    }

    fun getUserStarLevel(): String {
        return getCurrentUser()?.content?.companyInfo?.starLevel ?: ""
    }

    // The call forms the app's screens use: each reads the member above; on the JVM the member keeps its own name.
    @JvmName("isNotLoggedInCall") fun isNotLoggedIn() = isNotLoggedIn
    @JvmName("getCompanyInfoCall") fun getCompanyInfo() = companyInfo
    @JvmName("getOperatorIdCall") fun getOperatorId() = operatorId
    @JvmName("getEmailCall") fun getEmail() = email
    @JvmName("getSessionIdCall") fun getSessionId() = sessionId
    @JvmName("getUserInfoCall") fun getUserInfo() = userInfo
    @JvmName("getAvatarUrlCall") fun getAvatarUrl() = avatarUrl
    @JvmName("isTradeBuyerCall") fun isTradeBuyer() = isTradeBuyer
    @JvmName("isFeatureDisabledCall") fun isFeatureDisabled() = isFeatureDisabled
    @JvmName("getReturnAdviseCall") fun getReturnAdvise() = returnAdvise
    @JvmName("getLoginStatusCodeCall") fun getLoginStatusCode() = loginStatusCode
    @JvmName("getCertificateUrlCall") fun getCertificateUrl() = certificateUrl
    @JvmName("isAccountPausedCall") fun isAccountPaused() = isAccountPaused
    @JvmName("getGenderCall") fun getGender() = gender
    @JvmName("isCompanySuspendedCall") fun isCompanySuspended() = isCompanySuspended
    @JvmName("getLastCheckTimeCall") fun getLastCheckTime() = lastCheckTime
    @JvmName("isLoggedInCall") fun isLoggedIn() = isLoggedIn

    /** The AI assistant's screen (AIHelperActivity) is not part of this app, so its entries stay hidden. */
    fun isAiAssistantEnabled() = false
    @JvmName("isUserInfoCompleteCall") fun isUserInfoComplete() = isUserInfoComplete
    @JvmName("isEmailVerifiedCall") fun isEmailVerified() = isEmailVerified
    @JvmName("getHomepageCall") fun getHomepage() = homepage
    @JvmName("getLgSiteCall") fun getLgSite() = lgSite
    @JvmName("getShowLicenceValueCall") fun getShowLicenceValue() = showLicenceValue
    @JvmName("getStatusInfoCall") fun getStatusInfo() = statusInfo
    @JvmName("getSessionTokenCall") fun getSessionToken() = sessionToken
    @JvmName("getLgTokenCall") fun getLgToken() = lgToken
    @JvmName("getTelephoneCall") fun getTelephone() = telephone
    @JvmName("getFaxCall") fun getFax() = fax
    @JvmName("getMemberLevelCall") fun getMemberLevel() = memberLevel
    @JvmName("getUserRoleCall") fun getUserRole() = userRole
    @JvmName("getCompanyKeyCall") fun getCompanyKey() = companyKey
    @JvmName("isTestEnvironmentCall") fun isTestEnvironment() = isTestEnvironment
    @JvmName("isPreEnvironmentCall") fun isPreEnvironment() = isPreEnvironment
    @JvmName("isPublishEnvironmentCall") fun isPublishEnvironment() = isPublishEnvironment
    /**
     * These properties get "Value" JVM getter names because getCompanyId, getFullName and the
     * other functions above already occupy the plain getter names.
     */
    val companyId: String @JvmName("getCompanyIdValue") get() = getCompanyId()
    val fullName: String @JvmName("getFullNameValue") get() = getFullName()
    val companyName: String @JvmName("getCompanyNameValue") get() = getCompanyName()
    val countryKey: String @JvmName("getCountryKeyValue") get() = getCountryKey()
    val country: String @JvmName("getCountryValue") get() = getCountry()
    val businessType: String @JvmName("getBusinessTypeValue") get() = getBusinessType()
    val chinaMember: String @JvmName("getChinaMemberValue") get() = getChinaMember()
    val employeeNumber: String @JvmName("getEmployeeNumberValue") get() = getEmployeeNumber()
    val annualTurnover: String @JvmName("getAnnualTurnoverValue") get() = getAnnualTurnover()
}
