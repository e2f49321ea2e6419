/*
 * Restarts the PelmeLix session, using either username and password or a token obtained from
 * company, operator and session ids. When the arguments are blank, it falls back to values kept in
 * preferences. Each login attempt runs after a one-second timer, and its result code is only
 * logged. A separate helper opens plain http URLs in an external viewer on newer Android versions.
 */
package com.britevik.tm.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.TokenResponse
import com.britevik.tm.PelmeLixManager
import com.britevik.widget.common.manager.PreferenceDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import order.OrderCallback

class LoginHelper {

    companion object {

        var listener: OrderCallback? = null

        /**
         * These read-only values come from preferences with the given keys and are the fallback
         * for the matching blank arguments.
         */
        private val spName: String by PreferenceDelegate("lastLoginName", "")
        private val spPsw: String by PreferenceDelegate("lastLoginPassword", "")
        private val spComId: String by PreferenceDelegate("companyId", "")
        private val spOperatorId: String by PreferenceDelegate("operatorId", "")
        private val spSessionId: String by PreferenceDelegate("sessionId", "")

        /**
         * 参数为空时使用本地保存的登录信息
         */
        @JvmStatic
        @JvmOverloads
        fun loginWithCredentials(name: String? = "", psw: String? = "", comId: String? = "", operatorId: String? = "", sessionId: String? = "") {
            // Any existing session is ended first; a failure here is printed and does not stop the
            // new login.
            try {
                PelmeLixManager.logout()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var sUserId = name
            var sPassword = psw
            // The pair is replaced as a whole. A blank password therefore also discards a given
            // name, so stored credentials are never mixed with passed ones.
            if (sUserId.isNullOrBlank() || sPassword.isNullOrBlank()) {
                sUserId = spName
                sPassword = spPsw
            }
            var sCompanyId = comId
            var sOperatorId = operatorId
            var sSessionId = sessionId
            // The three token inputs fall back together in the same way: one blank value replaces
            // all three with stored ones.
            if (sCompanyId.isNullOrBlank() || sOperatorId.isNullOrBlank() || sSessionId.isNullOrBlank()) {
                sCompanyId = spComId
                sOperatorId = spOperatorId
                sSessionId = spSessionId
            }
            // Credentials take priority. The token path is tried only when no usable name and
            // password remain, and if both are missing nothing happens.
            if (!sUserId.isNullOrBlank() && !sPassword.isNullOrBlank()) {
                // The timer delays the login by one second. Because of observeOn, the flatMap and
                // the logging run on the Android main thread.
                Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // An incomplete profile or a paused account still triggers a login call,
                        // but with empty credentials.
                        if (UserManager.isUserInfoComplete() && !UserManager.isAccountPaused()) {
                            PelmeLixManager.login(sUserId ?: "", sPassword ?: "")
                        } else {
                            PelmeLixManager.login("", "")
                        }
                    }.subscribe { userInfoModel ->
                        Logger.log("TMManager", "Login code: ${userInfoModel.code}")
                    }
            } else if (!sCompanyId.isNullOrBlank() && !sOperatorId.isNullOrBlank() && !sSessionId.isNullOrBlank()) {
                // The token request is asynchronous. The later login runs only if its response
                // carries content.
                ComponentsRequestCenter.getLoginToken(
                    sCompanyId,
                    sOperatorId,
                    sSessionId, object : LambdaCallback<TokenResponse>(null, { rsp: TokenResponse ->
                        if (rsp.content != null) {
                            Observable.timer(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap {
                                    if (!UserManager.isAccountPaused()) {
                                        // A null token becomes an empty string. A paused account
                                        // sends empty values in its place.
                                        PelmeLixManager.loginWithToken(rsp.content.token ?: "", "")
                                    } else {
                                        PelmeLixManager.loginWithToken("", "")
                                    }
                                }
                                .subscribe { userInfoModel ->
                                    Logger.log("TMManager", "Login code: ${userInfoModel.code}")
                                }
                        }
                    }) {}
                )
            }
        }

        @JvmStatic
        fun openInBrowser(context: Context, url: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && url.startsWith("http", ignoreCase = true)
                && !url.startsWith("https", ignoreCase = true)) {
                val uri = Uri.parse(url)
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                return true
            }
            return false
        }
    }
}
