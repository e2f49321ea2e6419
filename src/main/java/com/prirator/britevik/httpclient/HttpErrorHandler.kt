package com.prirator.britevik.httpclient

import errorcode.ErrorCode

/** Told by AccountAnomalyReceiver when a server answers that the signed-in account can't go on. */
interface HttpErrorHandler {
    fun onSessionInvalid(code: ErrorCode, message: String?)
    fun onSessionExpired(code: ErrorCode, message: String?)
    fun onAccountPaused(code: ErrorCode, message: String?)
}
