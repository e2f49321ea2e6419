package com.britevik.tm.utils

import android.app.Activity
import app.util2.ToastUtil
import com.britevik.tm.R

/**
 * Tells the user what a chat error code means, on the screen they are on: 10003 that the account
 * signed in elsewhere, any other failure that the chat could not connect; a server's own tip wins.
 * Code 0 is success and shows nothing.
 */
class TmErrorHandler private constructor() {

    fun showErrorCode(activity: Activity?, code: Int) {
        if (activity == null || code == 0) return
        val message = if (code == ACCOUNT_KICK_OUT) R.string.tm_error_signed_in_elsewhere
        else R.string.SorryX_Failed_connection_with_Trade_MessengerX_Please_try_again_laterX
        ToastUtil.showText(activity, activity.getString(message))
    }

    fun showErrorCodeWithTip(activity: Activity?, code: Int, tip: String?) {
        if (activity == null) return
        if (tip.isNullOrEmpty()) showErrorCode(activity, code) else ToastUtil.showText(activity, tip)
    }

    companion object {
        private const val ACCOUNT_KICK_OUT = 10003
        private val instance = TmErrorHandler()

        @JvmStatic
        fun getInstance(): TmErrorHandler = instance
    }
}
