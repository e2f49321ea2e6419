/*
 * Runs social sign-in from the platform step through to the app account. handleSocialLogin shows a
 * progress dialog and starts the platform login. On success, loginCallback passes the profile to
 * loginWithSocialLogin, which asks the server to log in with it. When the server succeeds, the
 * user is stored, a login source is tagged, and the session ids are saved to shared preferences
 * and joined on the message navigator. When the server returns error code "1", the profile is
 * either auto-registered, if its email and display name pass checks, or sent to the social
 * register screen. The host activity is read from the MVP view on each call, and the toast and
 * routing helpers do nothing when it is null or finishing.
 */
package com.britevik.buyers.activity.account.login.social

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.buyers.activity.account.login.LoginContract
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.components.utils.CommonUtil2
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.social.login.SocialLoginManager
import com.britevik.social.model.login.LoginPlatform
import com.britevik.social.model.login.SocialLogin
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import com.prirator.frame.common.util.Logger as LogUtils
import listener.ButtonClickListener
import router.Router
import login.LoginCallback
import app.util2.ToastUtil
import toast.util.FutureToast

class SocialLoginPresenter : BaseSocialLoginPresenter() {

    /**
     * Sent to both auto-registration and the register screen; it starts as an empty string and can
     * become null through setRegisterActivity.
     */
    private var registerActivity: String? = ""

    /**
     * Receives the platform login started in handleSocialLogin. Only success goes on to the server
     * login; error and cancel close the progress dialog shown there.
     */
    private val loginCallback = object : LoginCallback {

        override fun onLoginSuccess(socialLogin: SocialLogin) {
            // The progress dialog stays open here and is dismissed later by the server callback
            // from createLoginCallback.
            loginWithSocialLogin(socialLogin)
            FASDataManager.trackLoginComplete(socialLogin.platformTag, true, "")
        }

        override fun onLoginError(platform: LoginPlatform, error: String) {
            CommonProgressDialog.getInstance().dismiss()
            // Drops the stored company, operator and session ids from preferences.
            clearSessionInfo()
            showResultToast(R.string.SorryX_Login_failedX_Xs, "")
            FASDataManager.trackLoginComplete(LoginPlatform.getPlatformValue(platform), false, error)
            LogUtils.debug("B1:handleLoginFailed ->platform:" + platform.name + "   error:" + error)
        }

        override fun onLoginCancel(platform: LoginPlatform) {
            CommonProgressDialog.getInstance().dismiss()
            ToastUtil.showLongResource(hostActivity(), R.string.FailedX_unable_to_access_Facebook_app)
        }

    }

    /**
     * Shared by direct server login and auto-registration success. The platform tag is matched
     * case-insensitively against the enum names, so a tag of "google" sets loginSource to "4". An
     * unknown or null tag leaves loginSource as the server sent it.
     */
    private fun handleLoginSuccess(socialLogin: SocialLogin?, rspObj: User) {
        UserManager.setAccountPaused(false)
        CommonProgressDialog.getInstance().dismiss()
        val platformName = socialLogin?.platformTag
        when {
            LoginPlatform.FACEBOOK.name.equals(platformName, ignoreCase = true) -> rspObj.loginSource = "2"
            LoginPlatform.LINKEDIN.name.equals(platformName, ignoreCase = true) -> rspObj.loginSource = "3"
            LoginPlatform.GOOGLE.name.equals(platformName, ignoreCase = true) -> rspObj.loginSource = "4"
            LoginPlatform.TWITTER.name.equals(platformName, ignoreCase = true) -> rspObj.loginSource = "5"
        }
        onUserLoggedIn(rspObj)
        UserManager.runLogoutCallback()
        FASDataManager.trackLoginComplete(platformName, true, "")
    }

    /**
     * A null user is ignored entirely. Otherwise it clears the auto-logon flag and the remembered
     * password, then stores the user. saveSessionInfo reads the ids back through UserManager, so
     * it runs after setUser.
     */
    private fun onUserLoggedIn(user: User?) {
        if (user != null) {
            FMFSharedPreferenceManager.putBoolean("isAutoLogon", false)
            FMFSharedPreferenceManager.remove("lastLoginPassword")
            UserManager.setUser(user)
            ComponentsRequestCenter.updateBindStatus(null, true)
            showResultToast(R.string.Login_SuccessfullyX, "")
            // onLoginPrepare is only called while the host activity exists and is not finishing,
            // and only if the view is a LoginView.
            if (hostActivity() != null && hostActivity()?.isFinishing == false) {
                (mvpView as? LoginContract.LoginView)?.onLoginPrepare()
            }

            saveSessionInfo()
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).refreshUnread()
        }
    }

    /**
     * Formats the string resource with content as its argument. The toast helper used depends on
     * whether the login view reports a login in progress.
     */
    private fun showResultToast(id: Int, content: String?) {
        if (hostActivity() != null && hostActivity()?.isFinishing != true) {
            if ((mvpView as? LoginContract.LoginView)?.isLoginInProgress() == true) {
                ToastUtil.showCenterText(hostActivity(), hostActivity()?.getString(id, content))
            } else {
                ToastUtil.showCenteredText(hostActivity(), hostActivity()?.getString(id, content))
            }
        }
    }

    /**
     * Uses the same guard and view check as showResultToast, but shows the given text as it is
     * instead of a formatted resource.
     */
    private fun showMessageToast(content: String?) {
        if (hostActivity() != null && !hostActivity()!!.isFinishing) {
            if ((mvpView as? LoginContract.LoginView)?.isLoginInProgress() == true) {
                ToastUtil.showCenterToast(hostActivity(), content, 1)
            } else {
                ToastUtil.showToast(hostActivity(), content, 1)
            }
        }
    }

    private fun clearSessionInfo() {
        FMFSharedPreferenceManager.remove("companyId")
        FMFSharedPreferenceManager.remove("operatorId")
        FMFSharedPreferenceManager.remove("sessionId")
    }

    /**
     * Resolved fresh on each call; returns null when no view is attached or its context2 is not an
     * AppCompatActivity.
     */
    private fun hostActivity(): AppCompatActivity? {
        return mvpView?.context2 as? AppCompatActivity
    }

    /**
     * The ids are persisted only when the current user, company info and user info are all
     * present; otherwise neither the preferences nor the message session are touched.
     */
    private fun saveSessionInfo() {
        if (UserManager.getCurrentUser() != null && UserManager.getCompanyInfo() != null && UserManager.getUserInfo() != null) {
            val companyId = UserManager.getCompanyId()
            val operatorId = UserManager.getOperatorId()
            val sessionId = UserManager.getSessionId()
            FMFSharedPreferenceManager.putString("companyId", companyId)
            FMFSharedPreferenceManager.putString("operatorId", operatorId)
            FMFSharedPreferenceManager.putString("sessionId", sessionId)
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                .joinSession(companyId, operatorId, sessionId)
        }
    }

    /**
     * Builds the server callback for one profile and captures it, so success, registration and
     * analytics all refer to the same login.
     */
    private fun createLoginCallback(login: SocialLogin?): DefaultCallback<User> {
        return object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                handleLoginSuccess(login, rspObj)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                // Dismissed first so every failure branch starts with the dialog closed; the
                // auto-register branch opens it again.
                CommonProgressDialog.getInstance().dismiss()
                // 未注册
                if (TextUtils.equals("1", errorCode)) {
                    // Each of these checks sends the profile to the register screen when it fails:
                    // missing email, an email that fails matchesEmailRegex, an empty display name,
                    // or a display name that fails isAsciiOnly. The checks run in that order, and
                    // the first failure wins.
                    if (TextUtils.isEmpty(login?.email)) {
                        openRegister(login)
                    } else if (!CommonUtil2.matchesEmailRegex(login?.email)) {
                        openRegister(login)
                    } else if (login?.displayName().isNullOrEmpty()) {
                        openRegister(login)
                    } else if (!CommonUtil2.isAsciiOnly(login?.displayName())) {
                        openRegister(login)
                    } else {
                        // Only a profile that passes all four checks is auto-registered, with a
                        // non-cancelable progress dialog shown while the request runs.
                        CommonProgressDialog.getInstance().showMessageNotCancelable(hostActivity(), hostActivity()?.getString(R.string.logining))
                        login?.let {
                            ComponentsRequestCenter.registerSocialAutoRegister(
                                it.id,
                                it.email,
                                it.displayName(),
                                it.platformTag, registerActivity,
                                object : DefaultCallback<User>() {
                                    override fun onMicSuccess(rspObj: User) {
                                        CommonProgressDialog.getInstance().dismiss()
                                        // Clears the holder that openRegister may have filled,
                                        // then finishes the login as a direct server success
                                        // would.
                                        LoginSessionHolder.clear()
                                        handleLoginSuccess(it, rspObj)
                                        FutureToast.showShort(hostActivity(), hostActivity()?.getString(R.string.Registration_successfullX))
                                    }

                                    override fun onFailure(errorCode: String, errorMsg: String?) {
                                        // The base failure handling runs before this override
                                        // dismisses the dialog and shows errorMsg.
                                        super.onFailure(errorCode, errorMsg)
                                        LogUtils.debug("B4:onFailure ->errorCode:$errorCode   failedMsg:$failedMsg")
                                        CommonProgressDialog.getInstance().dismiss()
                                        FutureToast.showShort(hostActivity(), errorMsg)
                                    }
                                }
                            )
                        }
                    }
                } else if (TextUtils.equals("10", errorCode)) {
                    // Error code "10" shows the server message in a dialog with one OK button
                    // instead of a toast; nothing is shown if there is no host activity.
                    hostActivity()?.let { activity ->
                        FutureCommonDialog.FutureCommonDialogBuilder(activity)
                            .setCenterDescriptionContent(failedMsg)
                            .setOneButton(activity.getString(R.string.OK), object : ButtonClickListener {
                                override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                                    dialog?.dismiss()
                                }
                            })
                            .show()
                    }
                } else {
                    // Any other code shows the server message as a toast.
                    showMessageToast(failedMsg)
                    LogUtils.debug("B3:onFailure ->errorCode:" + errorCode + "   failedMsg:" + failedMsg)
                }
                // Tracked for every failure code, including the ones that led to registration or
                // auto-registration.
                FASDataManager.trackLoginComplete(login?.platformTag, false, failedMsg)
            }

            /**
             * Network errors show the generic failure string, whereas onFailure shows the server's
             * text.
             */
            override fun onNetworkError(errorCode: Int, errorMsg: String?) {
                CommonProgressDialog.getInstance().dismiss()
                showResultToast(R.string.SorryX_Login_failedX_Xs, "")
                FASDataManager.trackLoginComplete(login?.platformTag, false, errorMsg)
                LogUtils.debug("B2:onNetworkError ->errorCode:" + errorCode + "   failedMsg:" + errorMsg)
            }
        }
    }

    /**
     * Stores the profile in LoginSessionHolder and also passes it to the route, then opens the
     * register screen for a result with request code 1.
     */
    private fun openRegister(socialLogin: SocialLogin?) {
        if (hostActivity() != null && hostActivity()?.isFinishing != true) {
            LoginSessionHolder.socialLogin = socialLogin
            Router.getInstance().buildRouteMeta("SocialRegisterActivity")
                .withString("registerActivity", registerActivity)
                .withObject("socialLogin", socialLogin)
                .navigateForResult(hostActivity(), 1)
        }
    }

    override fun loginWithSocialLogin(socialLogin: SocialLogin?) {
        // Sends the platform tag, email and id, and fields of a null profile are passed as null.
        // The response goes to a callback built for this same profile.
        AccountRequestCenter.loginWithAccredit(socialLogin?.platformTag, socialLogin?.email, socialLogin?.id, createLoginCallback(socialLogin))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed straight to SocialLoginManager; no request code is filtered here.
        SocialLoginManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleSocialLogin(loginPlatform: LoginPlatform, socialIntent: Intent?) {
        // This non-cancelable dialog is closed by loginCallback on error or cancel, or by the
        // server callback.
        CommonProgressDialog.getInstance().showMessageNotCancelable(hostActivity(), hostActivity()?.getString(R.string.logining))
        // LinkedIn logs in from the supplied intent; without one, the dialog is closed and no
        // login starts. Other platforms start from the host activity alone.
        if (loginPlatform == LoginPlatform.LINKEDIN) {
            socialIntent?.let {
                SocialLoginManager.loginWithIntent(hostActivity(), loginPlatform, it, loginCallback)
            } ?: CommonProgressDialog.getInstance().dismiss()
        } else {
            SocialLoginManager.login(hostActivity(), loginPlatform, loginCallback)
        }
    }

    override fun setRegisterActivity(registerActivity: String?) {
        this.registerActivity = registerActivity
    }
}
