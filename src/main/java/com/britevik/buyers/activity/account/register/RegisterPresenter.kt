/*
 * Registers a new account from the values held in LoginSessionHolder and, on success, turns the
 * new user into a logged-in session. requestCode gathers country, credential, contact, device and
 * keyword fields, RSA-encrypts the avatar value through CrashLog, and passes everything with a
 * RegisterCallback to AccountRequestCenter.registerNewAccount. The success lambda records
 * analytics, stores auto-login preferences, installs the user, notifies push and chat, schedules a
 * delayed auto-login on a background thread and then updates the view. The error lambda only
 * forwards the code and message to the view.
 */
package com.britevik.buyers.activity.account.register

import app.analytics.AnalyticsTracker
import app.util2.CrashLog
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.module.push.PushBehaviorType
import com.britevik.components.module.user.User
import com.britevik.widget.common.manager.ComponentsExpandManager

class RegisterPresenter(baseView: EmailRegisterContract.View2) : EmailRegisterContract.Presenter {

    /**
     * Public and mutable: the callbacks read this property when they fire, so reassigning it
     * before the response arrives sends the result to the new view.
     */
    var baseView: EmailRegisterContract.View2 = baseView

    /**
     * Every value is read from LoginSessionHolder at call time; a missing country gives empty
     * strings for both code and abbreviation instead of failing.
     */
    override fun requestCode() {
        //获取国家code和缩写
        val country_code = LoginSessionHolder.country?.code ?: ""
        val country_abbr = LoginSessionHolder.country?.value ?: ""
        val email = LoginSessionHolder.userId
        val mPwd = LoginSessionHolder.avatar
        val pwd = CrashLog.rsaEncrypt(mPwd)
        val contactName = LoginSessionHolder.nickname
        val contactEmail = LoginSessionHolder.userAccount
        val language = LoginSessionHolder.lang        //语言
        val countryCodeID = LoginSessionHolder.countryCode    //国家ID
        val deviceToken = LoginSessionHolder.token   //推送token
        val companyName = LoginSessionHolder.realName   //公司名
        val mobileNum = LoginSessionHolder.phone     //手机号
        // Recent keywords are joined with commas, so an empty list sends an empty string and the
        // list "a", "b" sends "a,b".
        val keywords = LoginSessionHolder.recentKeywords.joinToString(",")    //关键词
        val appDeviceId = LoginSessionHolder.deviceId

        AccountRequestCenter.registerNewAccount(
                country_code,
                country_abbr,
                email,
                contactName,
                contactEmail,
                pwd,
                language,
                countryCodeID,
                deviceToken,
                companyName,
                mobileNum,
                keywords,
                appDeviceId,
                "",
                RegisterCallback({ user ->

                    AnalyticsTracker.logAppsFlyerEvent("RegisterSuccess")
                    UserManager.setAccountPaused(false)
                    // Email and password are read again here, so they reflect the holder's state
                    // when the response arrives, not when the request was sent.
                    val registeredEmail = LoginSessionHolder.userId
                    val registeredPwd = CrashLog.rsaEncrypt(LoginSessionHolder.avatar)
                    FASDataManager.trackRegisterComplete(LoginSessionHolder.country?.value
                            ?: "", registeredEmail, true, "")

                    // The stored password is the already encrypted value, the same one later
                    // passed to autoLogin.
                    FMFSharedPreferenceManager.putBoolean("isAutoLogon", true)
                    FMFSharedPreferenceManager.putString("lastLoginName", registeredEmail)
                    FMFSharedPreferenceManager.putString("lastLoginPassword", registeredPwd)
                    user.loginSource = "1"
                    UserManager.setUser(user)
                    ComponentsRequestCenter.updateBindStatus(null, true)
                    ComponentsRequestCenter.postBehaviorForPush(PushBehaviorType.REGISTER.toString(), null, null)

                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                            .reconnectChat()

                    // autoLogin runs on this new thread, not on the caller's thread; if the sleep
                    // is interrupted the exception is only printed and autoLogin still runs, just
                    // sooner.
                    Thread(Runnable {
                        //异步线程延时5秒后自动登录
                        try {
                            Thread.sleep(5000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                                .autoLogin(registeredEmail, registeredPwd)
                    }).start()

                    // Both calls below run right after the thread starts, without waiting for the
                    // delayed auto-login.
                    baseView.showCountdown()

                    UserManager.runLogoutCallback()
                },
                { code, msg ->
                    baseView.showVerifyError(code, msg)
                }))
    }
    /**
     * Adapts the two lambdas to LambdaCallback<User>, passing null as its first argument; the
     * error handler gets a code and a nullable message.
     */
    internal class RegisterCallback(successHandler: (User) -> Unit, errorHandler: (String, String?) -> Unit) : LambdaCallback<User>(null, successHandler, errorHandler)
}
