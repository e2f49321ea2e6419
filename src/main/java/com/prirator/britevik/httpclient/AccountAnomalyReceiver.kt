package com.prirator.britevik.httpclient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import errorcode.ErrorCode

/**
 * Receives the account error that HttpManager broadcasts and hands it to HttpManager.listener: an expired session
 * is renewed, a paused account is paused, any other account error ends the session.
 */
class AccountAnomalyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val code = ErrorCode.of(intent.getStringExtra("code"))
        val reason = intent.getStringExtra("reLoginReason")
        val listener = HttpManager.listener ?: return
        when (code) {
            ErrorCode.COOKIE_OVERTIME -> listener.onSessionExpired(code, reason)
            ErrorCode.ACCOUNT_SERVER_PAUSE -> listener.onAccountPaused(code, reason)
            else -> listener.onSessionInvalid(code, reason)
        }
    }
}
