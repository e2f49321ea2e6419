package com.prirator.britevik.httpclient.model

/**
 * The envelope of every answer from the app's servers: a code ("0" is success), the error text "err", and the
 * message shown to the user. Responses with content extend it. One the app makes itself (to treat an outcome
 * as success) carries the success code.
 */
open class BaseResponse {
    var code: String? = "0"
    var err: String? = null
    var message: String? = null

    /** A response that carries its error only in "err" shows that text as its message. */
    fun syncErrorFields() {
        if (message.isNullOrEmpty()) message = err
    }
}
