/*
 * Holds at most one deferred login request and replays it through the login processor.
 * savePendingLogin stores the data and raises the flag, isNeedReLogin reports whether both are
 * set, and sendPendingLogin sends and then clears them.
 */
package com.zennoza.tm.tminner.android.processor

import android.util.Log
import com.zennoza.tm.tminner.android.pojo.req.LoginData

object ReLoginManager {
    /** The manager, as the SDK's Java callers name it. */
    @JvmField
    val instance: ReLoginManager = this

    private var needReLogin = false
    private var pendingLoginData: LoginData? = null

    fun sendPendingLogin() {
        if (this.needReLogin && this.pendingLoginData != null) {
            MessageType2.of(MessageType2.REQ_LOGIN).processor.request(this.pendingLoginData)
            // Clearing both after the request means a second sendPendingLogin does nothing until
            // another save.
            this.needReLogin = false
            this.pendingLoginData = null
        }
    }

    fun isNeedReLogin(): Boolean {
        Log.i("v", "isNeedReLoinWithTimeout: ${this.needReLogin && this.pendingLoginData != null}")
        return this.needReLogin && this.pendingLoginData != null
    }

    fun savePendingLogin(loginData: LoginData) {
        this.needReLogin = true
        this.pendingLoginData = loginData
    }
}
