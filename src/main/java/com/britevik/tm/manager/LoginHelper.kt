/*
 * Runs the account flows of a single shared object (email login, registration, password reset,
 * location-based country lookup and social-platform login) and reports each result through
 * nullable function fields that a screen sets before calling and clears afterwards. Each request
 * goes through ComponentsRequestCenter. On success the user is stored in UserManager, auto-login
 * values are written to FMFSharedPreferenceManager, and the IM login is started through
 * IMLoginHelper. Social login runs in two steps: the platform SDK authenticates, then
 * loginWithSocialAccount asks the server for the matching account. The object also holds form
 * validators that return an empty string for valid input or the first error message.
 */
package com.britevik.tm.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.CompareProductManager
import com.britevik.future.country.model.GalraVoBean
import com.britevik.social.login.SocialLoginManager as SocialLoginHelper
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import com.britevik.tm.utils.LoginHelper as IMLoginHelper
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import app.util2.CrashLog
import java.util.regex.Pattern
import login.LoginCallback

object LoginHelper {

    /**
     * Each flow has a single listener slot, so a later assignment replaces the earlier screen's
     * listener. Callbacks stay referenced by this object until the clear functions below null
     * them.
     */
    var onLoginSuccess: (() -> Unit)? = null
    /**
     * The social flag is false for email login and true for every social-login path, so one
     * failure handler can serve both.
     */
    var onLoginFailure: ((failMsg: String?, errorCode: String, social: Boolean) -> Unit)? = null
    var onRegisterSuccess: (() -> Unit)? = null
    var onRegisterFailure: ((failMsg: String?, errorCode: String?) -> Unit)? = null
    var onResetSuccess: (() -> Unit)? = null
    var onResetFailure: ((failMsg: String?, errorCode: String?) -> Unit)? = null
    var onCountryLoaded: ((country: GalraVoBean?) -> Unit)? = null
    var onSocialLoginUnbound: ((social: SocialLogin?) -> Unit)? = null

    fun login(userName: String?, pwd: String?) {
        ComponentsRequestCenter.userLogin(userName, pwd, object : DefaultCallback<User>() {
            override fun onMicSuccess(user: User) {
                FMFSharedPreferenceManager.putBoolean("isAutoLogon", true)
                FMFSharedPreferenceManager.putString("lastLoginName", userName)
                // The password is kept only as the output of CrashLog.rsaEncrypt; a null pwd
                // stores null.
                FMFSharedPreferenceManager.putString("lastLoginPassword", pwd?.let { CrashLog.rsaEncrypt(it, false) })
                user.loginSource = "1"  // 1: EMAIL ACCOUNT
                UserManager.setUser(user)
                // The caller is notified before the IM login, unread refresh and compare-count
                // fetch run, so those follow-up calls do not delay the success UI.
                onLoginSuccess?.invoke()
                // 登录IM
                IMLoginHelper.loginWithCredentials(userName, pwd)
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).refreshUnread()
                CompareProductManager.fetchCompareCount()
                UserManager.runLogoutCallback()
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                // The server message is wrapped in a localized template; if no activity is
                // current, the listener receives null as the message.
                onLoginFailure?.invoke(ActivityStackManager.getCurrentActivity()?.getString(R.string.SorryX_Login_failedX_Xs, failedMsg),
                        errorCode,
                        false)
            }
        })
    }

    fun userRegister(countryCodeValue: String?, country: String?, countryName: String?, email: String?,
                     password: String?, gender: String?, fullName: String?, companyName: String?,
                     registerActivity: String?) {
        ComponentsRequestCenter.registerUser(country, countryName, email, password, gender, fullName, companyName,
                registerActivity, object : DefaultCallback<User>() {
                    override fun onMicSuccess(user: User) {
                        val encrypted = password?.let { CrashLog.rsaEncrypt(it, false) }
                        // The successful registration is tracked with an empty error string;
                        // onFailure tracks the same event with false and the server message.
                        FASDataManager.trackRegisterComplete(countryCodeValue, email, true, "")
                        // 持久化记录 自动登陆 开关
                        FMFSharedPreferenceManager.putBoolean("isAutoLogon", true)
                        FMFSharedPreferenceManager.putString("lastLoginName", email)
                        FMFSharedPreferenceManager.putString("lastLoginPassword", encrypted)
                        user.loginSource = "1" // 1: EMAIL ACCOUNT
                        UserManager.setUser(user)
                        // The user must be stored by setUser first, because the bind-status update
                        // and the chat reconnect that follow run against the new session.
                        ComponentsRequestCenter.updateBindStatus(null, true)
                        // IM登录
                        ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).reconnectChat()
                        // IM登录
                        Thread(Runnable {
                            try {
                                Thread.sleep(5000)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                            IMLoginHelper.loginWithCredentials(email, encrypted)
                        }).start()
                        UserManager.runLogoutCallback()
                        onRegisterSuccess?.invoke()
                    }

                    override fun onFailure(errorCode: String, errorMsg: String?) {
                        // The default handling of DefaultCallback runs before the listener and the
                        // tracking call.
                        super.onFailure(errorCode, errorMsg)
                        onRegisterFailure?.invoke(errorMsg, errorCode)
                        FASDataManager.trackRegisterComplete(countryCodeValue, email, false, errorMsg)
                    }
                })
    }

    fun requestPasswordReset(email: String?) {
        ComponentsRequestCenter.requestPassword(email, object : DefaultCallback<BaseResponse>() {
            override fun onFailure(errorCode: String, errorMsg: String?) {
                onResetFailure?.invoke(errorMsg, errorCode)
            }

            override fun onMicSuccess(baseResponse: BaseResponse) {
                onResetSuccess?.invoke()
            }
        })
    }

    fun requestCurrentLocation() {
        ComponentsRequestCenter.getCurrentLocation(object : DefaultCallback<CurrentLocationRsp>() {
            override fun onMicSuccess(rspObj: CurrentLocationRsp) {
                var key = rspObj.content?.countryKey
                // An empty or missing countryKey falls back to the same default country used on
                // failure, so onCountryLoaded fires on every outcome. It passes whatever
                // findCountryByValue returns.
                if (key.isNullOrEmpty()) {
                    key = "United_States"
                }
                val country = CountryManager.findCountryByValue(key)
                onCountryLoaded?.invoke(country)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                val country = CountryManager.findCountryByValue("United_States")
                onCountryLoaded?.invoke(country)
            }
        })
    }

    /**
     * Handles a server-confirmed social login; a null user changes nothing.
     */
    private fun handleLogin(user: User?) {
        if (user != null) {
            //持久化记录 自动登陆 开关
            FMFSharedPreferenceManager.putBoolean("isAutoLogon", false)
            FMFSharedPreferenceManager.remove("lastLoginPassword")
            UserManager.setUser(user)
            ComponentsRequestCenter.updateBindStatus(null, true)
            // This must come after setUser, because saveSessionInfo reads the ids back from
            // UserManager.
            saveSessionInfo()
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).refreshUnread()
        }
    }

    fun startSocialLogin(loginPlatform: LoginPlatform, socialIntent: Intent? = null) {
        // This callback only covers the platform authentication step. The server account check and
        // its own tracking follow in loginWithSocialAccount.
        val loginCallback: LoginCallback = object : LoginCallback {
            override fun onLoginSuccess(user: SocialLogin) {
                loginWithSocialAccount(user)
                FASDataManager.trackLoginComplete(user.platformTag, true, "")
            }

            override fun onLoginError(platform: LoginPlatform, error: String) {
                CommonProgressDialog.instance.dismiss()
                onLoginFailure?.invoke(ActivityStackManager.getCurrentActivity()?.getString(R.string.SorryX_Login_failedX_Xs, error), "", true)
                // After a platform error, the company, operator and session ids are removed from
                // preferences; a cancel leaves them in place.
                clearSessionData()
                FASDataManager.trackLoginComplete(LoginPlatform.getPlatformValue(platform), false, error)
            }

            override fun onLoginCancel(platform: LoginPlatform) {
                CommonProgressDialog.instance.dismiss()
                onLoginFailure?.invoke(
                        ActivityStackManager.getCurrentActivity()?.getString(R.string.FailedX_unable_to_access_Facebook_app),
                        "",
                        true)
            }
        }
        // LinkedIn needs the result intent passed in by the caller. If socialIntent is null,
        // nothing starts and no callback fires.
        if (loginPlatform === LoginPlatform.LINKEDIN) {
            // The cast yields null when the current activity is not an AppCompatActivity, and
            // SocialLoginHelper receives that null.
            socialIntent?.let { SocialLoginHelper.loginWithIntent(ActivityStackManager.getCurrentActivity() as? AppCompatActivity, loginPlatform, it, loginCallback) }
        } else {
            SocialLoginHelper.login(ActivityStackManager.getCurrentActivity() as? AppCompatActivity, loginPlatform, loginCallback)
        }
    }

    /**
     * Fields of a null user are sent as nulls to the server check.
     */
    fun loginWithSocialAccount(user: SocialLogin?) {
        ComponentsRequestCenter.checkLoginWithAccredit(
                user?.platformTag,
                user?.email,
                user?.id,
                object : DefaultCallback<User>() {
                    override fun onMicSuccess(rspObj: User) {
                        // 社交登陆成功后重置暂停开关状态
                        UserManager.setAccountPaused(false)
                        CommonProgressDialog.instance.dismiss()
                        // 按社交平台设置登录来源
                        when {
                            LoginPlatform.FACEBOOK.name.equals(user?.platformTag, true) -> {
                                rspObj.loginSource = "2"
                            }
                            LoginPlatform.LINKEDIN.name.equals(user?.platformTag, true) -> {
                                rspObj.loginSource = "3"
                            }
                            LoginPlatform.GOOGLE.name.equals(user?.platformTag, true) -> {
                                rspObj.loginSource = "4"
                            }
                            LoginPlatform.TWITTER.name.equals(user?.platformTag, true) -> {
                                rspObj.loginSource = "5"
                            }
                        }
                        handleLogin(rspObj)
                        // Runs after handleLogin, so it sees the stored user. onLoginSuccess comes
                        // last, after tracking.
                        UserManager.runLogoutCallback()
                        FASDataManager.trackLoginComplete(user?.platformTag, true, "")
                        onLoginSuccess?.invoke()
                    }

                    override fun onFailure(errorCode: String, failedMsg: String?) {
                        CommonProgressDialog.instance.dismiss()
                        // Error code "1" first hands the social profile to onSocialLoginUnbound,
                        // and onLoginFailure still fires after it, so a screen may receive both.
                        if (errorCode == "1") {
                            onSocialLoginUnbound?.invoke(user)
                        }
                        onLoginFailure?.invoke(failedMsg, errorCode, true)
                        FASDataManager.trackLoginComplete(user?.platformTag, false, failedMsg)
                    }

                    override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                        CommonProgressDialog.instance.dismiss()
                        FASDataManager.trackLoginComplete(user?.platformTag, false, errorMsg)
                        // The numeric network code is turned into a string to fit the shared
                        // failure signature.
                        onLoginFailure?.invoke(errorMsg, errorCode.toString(), true)
                    }
                })
    }

    // 校验 密码 格式合法性
    fun validatePassword(context: Context, value: String?): String {
        // The checks run in order and the first failing one wins; an empty result means the input
        // passed. Example: "abc12" (5 chars) returns the length message, "abc 1234" fails the
        // format check, and a 21-char value also reaches the format check, because only short
        // input is caught here.
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.Please_enter_a_PasswordX)
        }
        if (value != null && value.length < 6) {
            return context.getString(R.string.Password_may_enter_up_to_6X20_charactersX)
        }
        if (!isValidPassword(value)) {
            return context.getString(R.string.Please_enter_password_in_a_valid_format_of_AXZX_aXzX_0X9X_hyphen_XXXX_no_spaceX)
        }
        return ""
    }

    // 校验 邮箱 格式合法性
    fun validateEmail(context: Context, value: String?): String {
        // Null or empty input stops here, so value is non-null at the later !! call.
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.Please_enter_a_valid_email_addressX)
        }
        if (value?.contains(" ") == true) {
            return context.getString(R.string.Email_address_cannot_contain_spacesX)
        }
        if (!isValidEmailChars(value)) {
            return context.getString(R.string.Email_address_cannot_contain_special_charactersX)
        }
        if (!CommonUtil2.isValidEmail(value!!)) {
            return context.getString(R.string.Please_enter_a_valid_email_addressX)
        }
        return ""
    }

    /**
     * Empty input is rejected first, then input that CommonUtil2.isAsciiString rejects. Company
     * names use the same two checks.
     */
    fun validateFullName(context: Context, value: String?): String {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.Please_enter_your_full_nameX)
        }
        if (!CommonUtil2.isAsciiString(value)) {
            return context.getString(R.string.Please_enter_in_EnglishX)
        }
        return ""
    }

    fun validateCompanyName(context: Context, value: String?): String {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.Please_enter_Company_NameX)
        }
        if (!CommonUtil2.isAsciiString(value)) {
            return context.getString(R.string.Please_enter_in_EnglishX)
        }
        return ""
    }

    // 校验 邮箱 合法性
    fun isValidEmailChars(value: String?): Boolean {
        // The class allows letters, digits, hyphen, dot, underscore, @ and space. Spaces are
        // already rejected in validateEmail before this runs.
        val pattern = "[a-zA-Z0-9\\-\\.\\_\\@ ]+"
        return Pattern.matches(pattern, value)
    }

    // 校验 密码 合法性
    fun isValidPassword(value: String?): Boolean {
        // Pattern.matches needs the whole string to match: 6 to 20 letters, digits or hyphens.
        // "pass-123" matches and "pass_123" does not.
        val pattern = "^[a-zA-Z0-9-]{6,20}+$"
        return Pattern.matches(pattern, value)
    }

    fun isAlphanumeric(value: String?): Boolean {
        // Like isValidPassword but with no length limit, so a single "-" also matches.
        val pattern = "^[a-zA-Z0-9-]+$"
        return Pattern.matches(pattern, value)
    }

    // 清除回调引用
    fun clearAllCallbacks() {
        onCountryLoaded = null
        clearLoginCallbacks()
        clearRegisterCallbacks()
        clearResetCallbacks()
    }

    fun clearLoginCallbacks() {
        onLoginSuccess = null
        onLoginFailure = null
    }

    fun clearRegisterCallbacks() {
        onRegisterSuccess = null
        onRegisterFailure = null
    }

    fun clearResetCallbacks() {
        onResetSuccess = null
        onResetFailure = null
    }

    // Email地址自动完成 下拉列表展示时位置微调
    fun adjustDropDownOffset(autoTextView: AutoCompleteTextView?) {
        // With a null view, the text becomes the string "null", which has no "@", so nothing is
        // changed.
        val txt = autoTextView?.text.toString()
        // 向前微调
        var offset: Float? = 0f
        val idx = txt.indexOf("@")
        // The offset is the pixel width of the text up to and including "@". For "ab@x" that is
        // the measured width of "ab@", so the suggestion list lines up under the domain part. When
        // "@" is at index 0, the offset is left unchanged.
        if (idx > 0) {
            autoTextView?.apply {
                offset = paint?.measureText(txt.substring(0, idx + 1))
            }
            autoTextView?.dropDownHorizontalOffset = offset?.toInt() ?: 0
        }
    }

    // IM登录
    private fun saveSessionInfo() {
        // Ids are saved and the IM login runs only when the current user, companyInfo and userInfo
        // are all non-null; otherwise nothing happens.
        UserManager.getCurrentUser()?.let {
            UserManager.companyInfo?.let { company ->
                UserManager.userInfo?.let {
                    val companyId = UserManager.getCompanyId()
                    val operatorId: String = UserManager.getOperatorId()
                    val sessionId: String = UserManager.getSessionId()
                    FMFSharedPreferenceManager.putString("companyId", companyId)
                    FMFSharedPreferenceManager.putString("operatorId", operatorId)
                    FMFSharedPreferenceManager.putString("sessionId", sessionId)
                    // The IM login is given empty credentials and relies on the company, operator
                    // and session ids instead.
                    IMLoginHelper.loginWithCredentials("", "", companyId, operatorId, sessionId)
                }
            }
        }
    }

    // 清除会话
    private fun clearSessionData() {
        // Removes only the three keys written by saveSessionInfo; the auto-login flag and the last
        // login name stay as they are.
        FMFSharedPreferenceManager.remove("companyId")
        FMFSharedPreferenceManager.remove("operatorId")
        FMFSharedPreferenceManager.remove("sessionId")
    }
}
