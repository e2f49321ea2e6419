/*
 * Turns a failed app-message call's code and error text into a new AppMessageRsp and hands it to
 * the channel through sendAndClose.
 */
package com.britevik.buyers.activity.http

import com.britevik.buyers.activity.module.worker.AppMessageRsp
import com.britevik.components.http.sendAndClose
import kotlinx.coroutines.channels.SendChannel

internal class AppMessageErrorHandler(
    private val channel: SendChannel<AppMessageRsp>
) : (String, String?) -> Unit {

    override fun invoke(code: String, err: String?) {
        val response = AppMessageRsp()
        response.code = code
        response.err = err
        channel.sendAndClose(response)
    }
}
