/*
 * Wraps a failed TMUnread call's code and error text in a new TMUnreadRsp and hands it to the
 * channel through sendAndClose.
 */
package com.britevik.buyers.activity.http

import com.britevik.buyers.activity.module.worker.TMUnreadRsp
import com.britevik.components.http.sendAndClose
import kotlinx.coroutines.channels.SendChannel

internal class TMUnreadErrorHandler(
    private val channel: SendChannel<TMUnreadRsp>
) : (String, String?) -> Unit {

    override fun invoke(code: String, err: String?) {
        val response = TMUnreadRsp()
        response.code = code
        response.err = err
        channel.sendAndClose(response)
    }
}
