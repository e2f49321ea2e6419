/*
 * Logs a visitor into the chat connection by getting a token and then calling
 * PelmeLixManager.loginWithToken. There are two ways to get the token: one asks for the server
 * time and then requests a token with it, and the other calls addVisitorInfo using the cached
 * visitor id. Every token result comes back through LoginFailCallback.onAuthFailed, and a
 * non-empty token there means success. The time of the last login attempt is stored in
 * preferences, and it counts as a valid visitor session for 365 days. Once connected, callers get
 * a Boolean callback.
 */
package com.britevik.tm.chat

import android.annotation.SuppressLint
import android.content.Context
import analytics2.Analytics
import annotations.PublicApi
import app.util2.ToastUtil
import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.zennoza.tm.tminner.util.ResultCallback
import com.zennoza.tm.tminner.util.TokenInfoCallback
import com.zennoza.tm.tminner.utility.RxBus
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.analytics.http.AnalyticsRequestCenter
import com.prirator.britevik.analytics.module.ServiceTime
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.TokenResponse
import com.britevik.components.module.tm.AddVisitorInfo
import com.britevik.components.module.tm.AddVisitorInfoResp
import com.britevik.tm.PelmeLixManager
import com.britevik.tm.utils.LoginMode
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.PreferenceDelegate
import com.britevik.widget.dialog.CommonProgressDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

typealias LoginAction = () -> Unit
/**
 * The Boolean is false after a successful login or when the connection is already up. It is true
 * only from checkAndLoginVisitor, when that method skips the login.
 */
typealias AfterVisitorLoginAction = (Boolean) -> Unit

object VisitorLoginManager {
    /**
     * Preference key for the timestamp that hasVisitorLoggedIn and clearVisitorInfo use.
     */
    private const val visitorLoginTimeKey = "visitorLoginTime"

    /**
     * Only setVisitorLoggedIn changes this flag. None of the login paths here read it or set it.
     */
    private var visitorLoggedIn: Boolean = false

    /**
     * Defaults to 0L, and 0 means no recorded login. hasVisitorLoggedIn requires a value above 0,
     * and clearVisitorInfo writes 0 back.
     */
    private val visitorLoginTimeProperty = PreferenceDelegate(visitorLoginTimeKey, 0L)
    @get:JvmName("loginTime") @set:JvmName("loginTime")
    private var visitorLoginTime by visitorLoginTimeProperty

    // One year (365 days) in milliseconds
    private val visitorSessionExpiry by lazy { 31536000000L }

    /**
     * Token path that does not need a visitor id. It fetches the server time first, and the time
     * string then arrives through onSendFailed.
     */
    private val oldTokenFetcher = { getTokenListener: LoginFailCallback? ->
        AnalyticsRequestCenter.fetchServiceTime(createVisitorInfoCallback(object : MessageFailCallback {
            override fun onSendFailed(time: String?, errorCode: String?, failedMsg: String?) {
                // An empty time cannot be used to request a token, so this reports failure with an
                // empty token and passes the error code and message through.
                if (time.isNullOrEmpty()) {
                    getTokenListener?.onAuthFailed("", "", errorCode, failedMsg)
                } else {
                    ComponentsRequestCenter.getVisitorLoginToken(
                        time, createTokenRequestCallback(getTokenListener)
                    )
                }
            }
        }, getTokenListener))
    }

    /**
     * Passes the cached visitor id to fetchVisitorInfo, which forwards it as the first argument of
     * addVisitorInfo.
     */
    private val newTokenFetcher = { getTokenListener: LoginFailCallback?, visitorId: String? ->
        fetchVisitorInfo(getTokenListener, visitorId)
    }

    /**
     * Supplies a token to callback in every case, using an empty string on any failure. Visitors
     * go through fetchToken in SMART mode, while logged-in users request an account token.
     */
    private fun fetchAndLoginVisitor(callback: TokenInfoCallback) {

        // Used only in the logged-in branch. A response without content is treated the same as a
        // network failure.
        val tokenCallback = object : LambdaCallback<TokenResponse>(null, successListener = { tokenRsp ->
            tokenRsp.content?.let { content ->
                callback.getTokenInfo(content.token)
            } ?: callback.getTokenInfo("")
        }, failListener = { _, _ ->
            callback.getTokenInfo("")
        }) {}
        // The SMART mode chooses between the two token paths depending on whether a visitor id is
        // cached.
        if (UserManager.isNotLoggedIn) {
            fetchToken(object : LoginFailCallback {
                override fun onAuthFailed(
                    token: String?,
                    lgSite: String?,
                    errorCode: String?,
                    failedMsg: String?
                ) {
                    if (token.isNullOrEmpty()) {
                        callback.getTokenInfo("")
                        // Only the empty-token case is reported, and callback has already received
                        // "" before the report is sent.
                        Analytics.reportError(
                            "tm-get-token-failed", "getToken failed, errorCode: $errorCode, failedMsg: $failedMsg", "")
                    } else {
                        callback.getTokenInfo(token)
                    }
                }
            }, ChatMode.SMART)

        } else {
            val companyId = UserManager.companyId
            val operatorId = UserManager.operatorId
            val sessionId = UserManager.sessionId
            // The three account identifiers are saved to shared preferences before the token
            // request goes out.
            FMFSharedPreferenceManager.putString("companyId", companyId)
            FMFSharedPreferenceManager.putString("operatorId", operatorId)
            FMFSharedPreferenceManager.putString("sessionId", sessionId)
            ComponentsRequestCenter.getLoginToken(companyId, operatorId, sessionId, tokenCallback)
        }

    }

    /**
     * Turns the token response into an onAuthFailed call. Content means the token is passed on,
     * missing content means everything is empty, and a failure carries its code and message.
     */
    private fun createTokenRequestCallback(getTokenListener: LoginFailCallback?): LambdaCallback<TokenResponse> {
        return object : LambdaCallback<TokenResponse>(null, successListener = { rsp ->
            rsp.content?.let {
                getTokenListener?.onAuthFailed(it.token, "", "", "")
            } ?: getTokenListener?.onAuthFailed("", "", "", "")
        }, failListener = { code, msg ->
            getTokenListener?.onAuthFailed("", "", code, msg)
        }) {}
    }

    /**
     * Connects the server-time step to the token step. Non-empty time content moves on to
     * getServerTimeListener, and anything else ends at getTokenListener.
     */
    private fun createVisitorInfoCallback(
        getServerTimeListener: MessageFailCallback?,
        getTokenListener: LoginFailCallback?
    ): DefaultCallback<ServiceTime> {
        return object : DefaultCallback<ServiceTime>() {

            override fun onMicSuccess(rspObj: ServiceTime) {
                if (!rspObj.content.isNullOrEmpty()) {
                    getServerTimeListener?.onSendFailed(rspObj.content, "", "")
                } else {
                    // Empty time content is reported with no error code, so a caller cannot tell
                    // it apart from an empty token response.
                    getTokenListener?.onAuthFailed("", "", "", "")
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                getTokenListener?.onAuthFailed("", "", errorCode, errorMsg)
            }

        }
    }

    /**
     * Exposed to Java as a static field so the SDK can ask for a token. It always answers through
     * the TokenInfoCallback it is given.
     */
    @PublicApi
    @JvmStatic
    val loginHandler = ResultCallback { callback ->
        fetchAndLoginVisitor(callback)
    }

    /**
     * Two sources race to report the login result: the delayed login call and any UserInfoModel
     * posted on RxBus. Whichever reports code 0 first runs afterLoginAction, which is then
     * replaced with a no-op so it runs once. hideProgress runs on every result, whatever the code.
     */
    @SuppressLint("CheckResult")
    private fun connectWithToken(
        token: String?,
        lgSite: String?,
        afterVisitorLoginAction: AfterVisitorLoginAction,
        hideProgress: () -> Unit
    ) {
        // Declared as var so it can be swapped for a no-op once it has run.
        var afterLoginAction = afterVisitorLoginAction
        // The loop runs while count < 11, so there are at most 10 sleeps of 500 ms. Together with
        // the 1-second timer, login starts after at most about 6 seconds, and it starts even if
        // the navigator never finishes initializing.
        var count = 1
        var loginDisposable: Disposable? = null

        var userInfoDisposable: Disposable? = null

        // Wait for the message navigator to be initialized (at most 10 retries) before logging in
        loginDisposable = Observable.timer(1, TimeUnit.SECONDS).flatMap {
            // This blocking wait runs inside the timer chain on a background scheduler, not on the
            // main thread.
            while (!ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).isInitialized() && count < 11) {
                Thread.sleep(500L)

                count++
            }
            // A paused account still calls loginWithToken, but with an empty token and an empty
            // site.
            if (!UserManager.isAccountPaused) {
                PelmeLixManager.loginWithToken(token ?: "", lgSite)
            } else {
                PelmeLixManager.loginWithToken("", "")
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The chain has already produced its result, so the handle is dropped. This also tells
            // the RxBus path that nothing is left to cancel.
            loginDisposable?.dispose()
            loginDisposable = null
            Logger.d("VisitorChatManager", "Login code: ${it.code}")
            // Only code 0 counts as success. Any other code just hides the progress dialog.
            if (it.code == 0) {
                ComponentsRequestCenter.updateBindStatusWithVisitor(null, true, UserManager.isNotLoggedIn)

                afterLoginAction(false)
                afterLoginAction = {}
                // Clearing the custom failure action makes later token failures fall back to the
                // toast in doVisitorLogin.
                ChatManager.loginFailAction = null
            }

            hideProgress()
        }

        // Also handles UserInfoModel events posted after reconnects, and cancels the pending timer
        // login once one arrives.
        userInfoDisposable = RxBus.getDefault().toObservable(UserInfoModel::class.java).subscribe {
            loginDisposable?.dispose()
            loginDisposable = null
            Logger.d("VisitorChatManager", "reconnectWithTokenAction  Login code: ${it.code}")
            if (it.code == 0) {
                // For a logged-in user the subscription is kept after success, so later
                // UserInfoModel events run this handler again.
                if (UserManager.isNotLoggedIn) {
                    userInfoDisposable?.dispose()
                    userInfoDisposable = null
                }

                ComponentsRequestCenter.updateBindStatusWithVisitor(null, true, UserManager.isNotLoggedIn)

                afterLoginAction(false)
                afterLoginAction = {}
                ChatManager.loginFailAction = null
            }

            hideProgress()
        }
    }

    /**
     * A non-empty token causes the whole content to be cached as JSON. visitorId reads from that
     * cache, so later SMART fetches take the visitor-id path.
     */
    private fun fetchVisitorInfo(
        getTokenListener: LoginFailCallback?,
        serviceTime: String?
    ) {
        ComponentsRequestCenter.addVisitorInfo(
            serviceTime, "", "",
            "", object : LambdaCallback<AddVisitorInfoResp>(null, successListener = {
                if (!it.content?.token.isNullOrEmpty()) {
                    FMFSharedPreferenceManager.putString(
                        "sp_online_chat_page_visitor_info",
                        JSON.toJSONString(it.content)
                    )
                    getTokenListener?.onAuthFailed(it.content?.token, it.content?.lgSite, "", "")
                } else {
                    getTokenListener?.onAuthFailed("", "", "", "")
                }
            }, failListener = { code, msg ->
                if (code == "200009") {
                    clearVisitorInfo()
                    PelmeLixManager.logout()
                    getTokenListener?.onAuthFailed("", "", code, msg)
                } else {
                    getTokenListener?.onAuthFailed("", "", code, msg)
                }
            }) {})
    }

    /**
     * Picks the token path. OLD always uses server time, NEW always uses the visitor id, and SMART
     * uses the visitor id only when one is cached.
     */
    private fun fetchToken(
        getTokenListener: LoginFailCallback?,
        getTokenType: ChatMode
    ) {
        // Read once so the emptiness check and the call see the same cached value.
        val withVisitorLoginSequence = visitorId
        when (getTokenType) {
            ChatMode.OLD -> oldTokenFetcher(getTokenListener)
            ChatMode.NEW -> newTokenFetcher(getTokenListener, withVisitorLoginSequence)
            ChatMode.SMART -> if (withVisitorLoginSequence.isNullOrEmpty()) {
                oldTokenFetcher(getTokenListener)
            } else {
                newTokenFetcher(getTokenListener, withVisitorLoginSequence)
            }
        }
    }

    private fun getExpiryDuration() = visitorSessionExpiry

    private fun setVisitorLoginTime(time: Long) {
        visitorLoginTime = time
    }

    private fun getVisitorLoginTime() = visitorLoginTime

    //  Visitor Session valid
    private fun hasVisitorLoggedIn(): Boolean {
        // Example: a login time 400 days ago gives an elapsed time above the 365-day limit, so
        // this returns false. A stored 0 also returns false.
        return getVisitorLoginTime() > 0 && System.currentTimeMillis() - getVisitorLoginTime() < getExpiryDuration()
    }

    /**
     * A null context returns without calling afterVisitorLoginAction. With no live connection and
     * no valid session, the callback gets true and no login is attempted.
     */
    @PublicApi
    @JvmStatic
    fun checkAndLoginVisitor(
        context: Context?,
        loginEntrance: LoginMode,
        loginAction: LoginAction,
        afterVisitorLoginAction: AfterVisitorLoginAction
    ) {
        if (context == null) {
            return
        }
        if (MTSDKCore.getDefault().onTcpConnectStatus() || hasVisitorLoggedIn()) {
            doVisitorLogin(context, loginEntrance, afterVisitorLoginAction, getTokenType = ChatMode.SMART)
        } else {
            afterVisitorLoginAction(true)
        }

    }

    /**
     * When async is true, no progress dialog is shown or dismissed. An existing TCP connection
     * makes the method report success immediately without fetching a token.
     */
    private fun doVisitorLogin(
        context: Context,
        loginEntrance: LoginMode,
        afterVisitorLoginAction: AfterVisitorLoginAction,
        async: Boolean = false,
        getTokenType: ChatMode = ChatMode.OLD
    ) {
        var afterLoginAction = afterVisitorLoginAction
        val showLoading = {
            if (!async && !CommonProgressDialog.getInstance()
                    .isShowing()
            ) {
                CommonProgressDialog.getInstance()
                    .showMessageNotCancelable(context, context.getString(R.string.loading))
            }

        }
        val dismissLoading = {
            if (!async && CommonProgressDialog.getInstance().isShowing()) {
                CommonProgressDialog
                    .getInstance().dismiss()
            }
        }
        if (MTSDKCore.getDefault().onTcpConnectStatus()) {
            afterLoginAction(false)
            afterLoginAction = {}
        } else {
            // The time is recorded before the fetch. From this point hasVisitorLoggedIn treats the
            // session as valid, whatever the fetch returns.
            setVisitorLoginTime(System.currentTimeMillis())
            showLoading()
            fetchToken(object : LoginFailCallback {
                override fun onAuthFailed(
                    token: String?,
                    lgSite: String?,
                    errorCode: String?,
                    failedMsg: String?
                ) {
                    if (token.isNullOrEmpty()) {
                        // On failure afterLoginAction is never invoked, and the only outcome is
                        // the dialog dismissal, the fail action or toast, and the error report.
                        dismissLoading()
                        // A custom failure action takes over if set; otherwise the failure message is shown
                        if (ChatManager.loginFailAction != null) {
                            ChatManager.loginFailAction?.invoke()
                        } else if (loginEntrance != LoginMode.AUTO_LOGIN && !failedMsg.isNullOrBlank()) {
                            ToastUtil.showText(
                                BritevikApplication.getInstance(),
                                failedMsg
                            )
                        }
                        Analytics.reportError(
                            "tm-get-token-failed",
                            "getToken failed, errorCode: $errorCode, failedMsg: $failedMsg",
                            ""
                        )
                    } else {
                        // dismissLoading becomes connectWithToken's hideProgress, so the dialog
                        // stays up until a login result arrives.
                        connectWithToken(token, lgSite, afterLoginAction, dismissLoading)
                    }
                }
            }, getTokenType)
        }

    }

    /**
     * Skips token fetching and connects with a token the caller provides. Unlike doVisitorLogin,
     * this shows the dialog without checking whether one is already showing.
     */
    @PublicApi
    @JvmStatic
    fun loginWithToken(
        context: Context,
        token: String?,
        lgSite: String?,
        afterVisitorLoginAction: AfterVisitorLoginAction,
        async: Boolean = false
    ) {
        val showLoading = {
            if (!async) {
                CommonProgressDialog
                    .getInstance()
                    .showMessageNotCancelable(context, context.getString(R.string.loading))
            }
        }
        val dismissLoading = {
            if (!async) {
                CommonProgressDialog
                    .getInstance().dismiss()
            }
        }

        if (MTSDKCore.getDefault().onTcpConnectStatus()) {
            afterVisitorLoginAction(false)
        } else {
            setVisitorLoginTime(System.currentTimeMillis())
            showLoading()
            // An empty token briefly shows and then dismisses the dialog, and
            // afterVisitorLoginAction is not called.
            if (token.isNullOrEmpty()) {
                dismissLoading()
            } else {
                connectWithToken(token, lgSite, afterVisitorLoginAction, dismissLoading)
            }
        }
    }

    /**
     * Uses the server-time token path with no dialog. When the connection is already up, it does
     * nothing and the callback is never called.
     */
    @PublicApi
    @JvmStatic
    fun loginVisitor(context: Context, afterVisitorLoginAction: AfterVisitorLoginAction) {

        if (!MTSDKCore.getDefault().onTcpConnectStatus()) {
            doVisitorLogin(context, LoginMode.VISITOR_CHAT, afterVisitorLoginAction, true, getTokenType = ChatMode.OLD)
        }

    }

    /**
     * A login time of 0 makes hasVisitorLoggedIn false. The cached visitor info is overwritten
     * with an empty string.
     */
    fun clearVisitorInfo() {
        setVisitorLoginTime(0)
        FMFSharedPreferenceManager.putString("sp_online_chat_page_visitor_info", "")
    }

    /**
     * Reads the JSON that fetchVisitorInfo stores after a successful addVisitorInfo call.
     */
    private fun getVisitorInfoFromCache(): AddVisitorInfo? {
        return JsonConverter.fromJson(
            FMFSharedPreferenceManager.getString(
                "sp_online_chat_page_visitor_info",
                ""
            ), AddVisitorInfo::class.java
        )
    }


    fun isVisitorLoggedIn(): Boolean {
        return visitorLoggedIn
    }

    fun setVisitorLoggedIn(loggedIn: Boolean) {
        visitorLoggedIn = loggedIn
    }

    /**
     * Re-read from preferences on every access, so it reflects the latest write by
     * fetchVisitorInfo or clearVisitorInfo.
     */
    val visitorId: String?
        get() {
            return getVisitorInfoFromCache()?.visitorId
        }

}
