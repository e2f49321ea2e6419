/*
 * Drives a social sign-up screen: it fills the view's country choice, checks the session email,
 * then either sends a register email or registers the social account and stores the resulting
 * user. onConfirm calls checkEmail. Success leads to sendRegisterEmail, and failure goes to
 * onRegisterResult, which calls registerSocial only for error code "1". Shared input lives in
 * LoginSessionHolder, which is read during registration and cleared once login succeeds. The
 * termsAccepted flag, set through onAgreeChanged, decides whether a located country may overwrite
 * the view's selection.
 */
package com.britevik.buyers.activity.account.register.social

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.push.PushBehaviorType
import com.britevik.components.module.user.User
import com.britevik.future.country.model.GalraVoBean
import com.britevik.social.model.login.LoginPlatform
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prirator.britevik.httpclient.model.BaseResponse

class SocialRegisterPresenter(baseView: SocialRegisterContract.View2) :
    SocialRegisterContract.Presenter {

    var view: SocialRegisterContract.View2 = baseView

    /**
     * Sets "United_States" first, then starts a location lookup. Both updates complete
     * asynchronously, so whichever view update arrives last wins.
     */
    override fun onCancel() {
        setCountry("United_States")
        locateCountry()
    }

    override fun onConfirm() {
        ComponentsRequestCenter.checkEmail(LoginSessionHolder.userId, object : LambdaCallback<BaseResponse>(null,
            successListener = {
                onBindRequest()
            },
            failListener = { errorCode, failedMsg ->
                onRegisterResult(errorCode, failedMsg)
            }
        ) {})
    }

    /**
     * Read only by locateCountry, when the location response arrives rather than when the request
     * is sent.
     */
    private var termsAccepted = false
    override fun onAgreeChanged(choose: Boolean) {
        this.termsAccepted = choose
    }

    private fun locateCountry() {
        // Only a success listener is given, so a failed lookup leaves the country set earlier
        // unchanged.
        ComponentsRequestCenter.getCurrentLocation(object : LambdaCallback<CurrentLocationRsp>(null, successListener = { res: CurrentLocationRsp ->
            res.content?.countryKey?.let {
                // Once the user has accepted the terms, the located country no longer replaces the
                // current selection.
                if (termsAccepted.not()) {
                    setCountry(it)
                }
            }
        }) {})
    }

    private fun setCountry(key: String) {
        // Launched in GlobalScope, so the work is not tied to this presenter's lifetime. The
        // lookup runs on IO and the view update on Main.
        GlobalScope.launch {
            // If no country matches the key, the view is left untouched.
            getCountryByKey(key)?.let { country ->
                doSetCountry(country)
            }
        }
    }

    private suspend fun getCountryByKey(key: String) = withContext(Dispatchers.IO) {
        CountryManager.findCountryByValue(key)
    }

    private suspend fun doSetCountry(country: GalraVoBean) {
        withContext(Dispatchers.Main) {
            view.setCountry(country)
            // setCountry's launch adds no CoroutineName, so this is null and the log line begins
            // with "null".
            val name = coroutineContext[CoroutineName.Key]?.name
            Logger.d("country", "" + name + "\n " + country.name)
        }
    }

    /**
     * Stores the session identifiers and joins the message session after a short delay.
     */
    private fun reportLoginInfo() {
        // All three must be present; otherwise nothing is stored and no session is joined.
        if (UserManager.getCurrentUser() != null && UserManager.getCompanyInfo() != null && UserManager.getUserInfo() != null) {
            val companyId = UserManager.getCompanyId()
            val operatorCode = UserManager.getOperatorId()
            val sessionId = UserManager.getSessionId()
            FMFSharedPreferenceManager.putString("companyId", companyId)
            FMFSharedPreferenceManager.putString("operatorId", operatorCode)
            FMFSharedPreferenceManager.putString("sessionId", sessionId)
            // Runs on its own thread so the five-second sleep does not block the caller.
            Thread { sendLoginInfoDelayed(companyId, operatorCode, sessionId) }.start()
        }
    }

    private fun sendLoginInfoDelayed(
        companyId: String,
        operatorId: String,
        sessionId: String
    ) {
        try {
            // If the sleep is interrupted, the trace is printed and joinSession still runs
            // immediately.
            Thread.sleep(5000L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).joinSession(companyId, operatorId, sessionId)
    }

    /**
     * Routes registerSocial's outcome to onLoginSuccess or onLoginFailure.
     */
    private fun createCallbacks() = object : LambdaCallback<User>(null,
        successListener = { user: User -> onLoginSuccess(user) },
        failListener = { errorCode: String, failedMsg: String? -> onLoginFailure(errorCode, failedMsg) }
    ) {}

    private fun onLoginSuccess(user: User) {
        CommonProgressDialog.getInstance().dismiss()
        FMFSharedPreferenceManager.putBoolean("isAutoLogon", false)
        FMFSharedPreferenceManager.remove("lastLoginPassword")
        // Requires LoginSessionHolder.socialLogin to be non-null. The tag is compared
        // case-insensitively with enum names, so "google" gives "4". A tag matching none of them
        // leaves loginSource as the server sent it.
        if (LoginPlatform.FACEBOOK.name.equals(LoginSessionHolder.socialLogin!!.platformTag, ignoreCase = true)) {
            user.loginSource = "2"
        } else if (LoginPlatform.LINKEDIN.name.equals(LoginSessionHolder.socialLogin!!.platformTag, ignoreCase = true)) {
            user.loginSource = "3"
        } else if (LoginPlatform.GOOGLE.name.equals(LoginSessionHolder.socialLogin!!.platformTag, ignoreCase = true)) {
            user.loginSource = "4"
        } else if (LoginPlatform.TWITTER.name.equals(LoginSessionHolder.socialLogin!!.platformTag, ignoreCase = true)) {
            user.loginSource = "5"
        }
        // Must stay after the platform checks above, which read socialLogin before it is cleared.
        LoginSessionHolder.clear()
        UserManager.setAccountPaused(false)
        UserManager.setUser(user)
        ComponentsRequestCenter.updateBindStatus(null, true)
        ComponentsRequestCenter.postBehaviorForPush(
            PushBehaviorType.REGISTER.toString(),
            null,
            null
        )
        // Placed after setUser so that the UserManager getters checked inside reportLoginInfo see
        // the new user.
        reportLoginInfo()
        CommonProgressDialog.getInstance().dismiss()
        view.showLoading()
        UserManager.runLogoutCallback()
    }

    private fun onLoginFailure(errorCode: String?, failedMsg: String?) {
        view.onRequestError(errorCode, failedMsg)
        Logger.debug("B6:fail ->" +
                "errorCode:" + errorCode +
                "   failedMsg:" + failedMsg)
    }

    /**
     * 注册请求
     */
    private fun onBindRequest() {
        ComponentsRequestCenter.sendRegisterEmail(LoginSessionHolder.userId, object : LambdaCallback<BaseResponse>(null,
            successListener = {
                onBindSuccess()
            },
            failListener = { errorCode: String, failedMsg: String? ->
                onBindFailure(errorCode, failedMsg)
            }
        ) {})
    }

    private fun onBindSuccess() {
        CommonProgressDialog.getInstance().dismiss()
        view.dismissLoading()
    }

    /**
     * onBindRequest passes the error code as the first argument and the message as the second.
     */
    private fun onBindFailure(msg: String?, errorCode: String?) {
        CommonProgressDialog.getInstance().dismiss()
        view.onLoginError(msg, errorCode)
        Logger.debug("B7:fail ->errorCode:$msg   failedMsg:$errorCode")
    }

    private fun onRegisterResult(errorCode: String?, failedMsg: String?) {
        // Only code "1" goes on to create the social account. Any other code, null included, is
        // reported to the view.
        if (errorCode == "1") {
            val socialLogin = LoginSessionHolder.socialLogin
            val id = socialLogin?.id
            val cValue = LoginSessionHolder.country?.value
            val cName = LoginSessionHolder.country?.name
            val email = LoginSessionHolder.userId
            val fullNumber = LoginSessionHolder.countryCode
            val loginToken = LoginSessionHolder.token
            val enableMarketing = LoginSessionHolder.verified
            // Every value comes from LoginSessionHolder, plus the view's country code. Missing
            // values are passed on as null.
            ComponentsRequestCenter.registerSocial(id,
                cValue,
                cName,
                email,
                fullNumber,
                loginToken,
                enableMarketing,
                LoginSessionHolder.socialLogin?.platformTag,
                view.getCountryCode(),
                createCallbacks())
        } else {
            view.onRequestError(errorCode, failedMsg)
            CommonProgressDialog.getInstance().dismiss()
            Logger.debug(
                "B5:fail ->errorCode:" + errorCode +
                        "   failedMsg:" + failedMsg
            )
        }
    }
}
