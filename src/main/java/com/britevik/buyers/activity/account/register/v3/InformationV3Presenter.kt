/*
 * Backs the third registration step's screen: it picks a country to show, submits the registration
 * and loads the phone country list, passing each result to the view. getCurrentLocation shows the
 * session's country when the session is bound. Otherwise it shows a default country and then asks
 * the server for the current location. The chosen flag, set through setChosen, keeps that later
 * result from replacing the user's own pick. submitRegister picks one of two register requests by
 * the bound flag; on success it saves login values, clears the session and starts an auto login
 * five seconds later.
 */
package com.britevik.buyers.activity.account.register.v3

import app.analytics.AnalyticsTracker
import app.util2.CrashLog.rsaEncrypt
import app.util2.CrashLog
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.buyers.activity.account.module.PhoneCountryListRsp
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.UserManager
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.push.PushBehaviorType
import com.britevik.components.module.user.User
import com.britevik.widget.common.manager.ComponentsExpandManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InformationV3Presenter(baseView: InformationV3Contract.View) : InformationV3Contract.Presenter {

    var view = baseView
    /**
     * Once true, a country found from the location is dropped, both before its lookup starts and
     * again on the main thread after it.
     */
    private var chosen = false

    /**
     * 获取当前地址国家
     */
    override fun getCurrentLocation() {
        fun findCountryByValue(countryKey: String) {
            if(chosen){
                return
            }
            GlobalScope.launch {
                getCountryByKey(countryKey)?.apply {
                    withContext(Dispatchers.Main){
                        // Checked again here because the user may pick a country while the lookup
                        // runs on IO.
                        if (chosen) return@withContext
                        view.showCountry(this@apply)
                        Logger.log("country",coroutineContext[CoroutineName]?.name+"\n "+this@apply.name)
                    }
                }
            }
        }

        // A bound session with a stored country shows it at once and makes neither lookup.
        if (LoginSessionHolder.bound && LoginSessionHolder.country != null) {
            view.showCountry(LoginSessionHolder.country!!)
        } else {
            GlobalScope.launch {
                // withContext suspends until the default is shown, so the location request below
                // starts only afterwards; a null lookup just skips the display.
                getCountryByKey("United_States")?.apply {
                    withContext(Dispatchers.Main){
                        view.showCountry(this@apply)
                        Logger.log("country",coroutineContext[CoroutineName]?.name+"\n "+this@apply.name)
                    }
                }
                ComponentsRequestCenter.getCurrentLocation(object : LambdaCallback<CurrentLocationRsp>(null, { rsp ->
                    rsp.content?.countryKey?.apply {
                        findCountryByValue(this)
                    }
                }, { code: String, failedMsg: String? ->
                    Logger.log("C2:logError ->errorCode:$code   failedMsg:$failedMsg")
                }) { })
            }
        }
    }

    /**
     * Runs the lookup on the IO dispatcher; the result may be null, and callers then show nothing.
     */
    private suspend fun getCountryByKey(countryKey: String?) = withContext(Dispatchers.IO) {
        CountryManager.findCountryByValue(countryKey)
    }

    override fun submitRegister() {

        // Set before either request is sent, so the failure log can tell which path ran.
        var from: String = ""

        // A new callback is built for whichever register request is made.
        fun registerCallback() = object : LambdaCallback<User>(null, {
            UserManager.removeUserUpdateListener("ChatListActivity")

            AnalyticsTracker.logCustomEvent("RegisterSuccess")

            //登陆成功后把登陆界面设置成非暂停状态
            UserManager.setAccountPaused(false)

            // These values, and autoLogin below, are read ahead of LoginSessionHolder.clear(), so
            // the later steps use what the session held at registration.
            val email = LoginSessionHolder.userId //userId  是邮箱
            val pwd = rsaEncrypt(LoginSessionHolder.avatar) //password
            val country_code = LoginSessionHolder.country?.value ?: ""
            FASDataManager.trackRegisterComplete(country_code, email,
                    true,"")

            if (LoginSessionHolder.autoLogin) {
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).clearChatSession()
            }

            LoginSessionHolder.clear()

            // The stored name and encrypted value are the same email and pwd passed to autoLogin
            // after the delay.
            FMFSharedPreferenceManager.putBoolean("isAutoLogon",true)
            FMFSharedPreferenceManager.putString("lastLoginName",email)
            FMFSharedPreferenceManager.putString("lastLoginPassword",pwd)
            it.loginSource = "1"
            UserManager.setUser(it)
            ComponentsRequestCenter.updateBindStatus(null,true)
            ComponentsRequestCenter.postBehaviorForPush(PushBehaviorType.REGISTER.toString(), null, null)

            //重连聊天
            ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).reconnectChat()
            //5 秒后自动登录
            Thread {
                // The wait runs on its own thread so the callback returns at once; an interrupt
                // only cuts the wait short, and autoLogin still runs.
                try {
                    Thread.sleep(5000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).autoLogin(email, pwd)
            }.start()

            view.onRegisterSuccess()
            UserManager.runLogoutCallback()
        }, { code: String, failedMsg: String? ->
            view.onRegisterFailure(code, failedMsg)
            Logger.log("C3:logError ->errorCode:$code   failedMsg:$failedMsg   from: $from")
        }) { }

        // The bound path calls the QA register request, which also sends region; the other path
        // calls registerV3 without it.
        if (LoginSessionHolder.bound) {
            from = "fromQA"
            ComponentsRequestCenter.registerFromQaWithIndividual(InformationV3Activity::class.java.name,
                    LoginSessionHolder.userId, LoginSessionHolder.country?.value ?: "",
                    rsaEncrypt(LoginSessionHolder.avatar),
                    LoginSessionHolder.countryCode, LoginSessionHolder.token,
                    LoginSessionHolder.region, LoginSessionHolder.verified,
                    registerCallback())
        } else {
            from = "Normal"
            ComponentsRequestCenter.registerV3(InformationV3Activity::class.java.name,
                    LoginSessionHolder.userId, LoginSessionHolder.country?.value ?: "",
                    rsaEncrypt(LoginSessionHolder.avatar),
                    LoginSessionHolder.countryCode, LoginSessionHolder.token,
                    LoginSessionHolder.verified, registerCallback())
        }
    }

    override fun setChosen(choose: Boolean) {
        this.chosen = choose
    }


    override fun getPhoneInfo() {
        AccountRequestCenter.fetchCountryList(object : LambdaCallback<PhoneCountryListRsp>(null, {
            // The index points to the first entry whose countryKey equals defaultCountryKey, or is
            // -1 when none does; for a list with keys A, B and C and a default of B, it is 1. Null
            // content or a failed request shows nothing.
            if (it.content != null) {
                view.showPhoneCountries(it.content!!.list,
                        it.content!!.list.indexOfFirst { country -> country.countryKey == it.content!!.defaultCountryKey })
            }

        }, { _, _ ->
        }) {})
    }

}
