/*
 * Forwards a successful AppMessageRsp unchanged to the channel through sendAndClose;
 * AppMessageErrorHandler instead sends a response it builds itself.
 */
package com.britevik.buyers.activity.http

import com.britevik.buyers.activity.module.worker.AppMessageRsp
import com.britevik.components.http.sendAndClose
import kotlinx.coroutines.channels.SendChannel

internal class AppMessageSuccessHandler(
    private val channel: SendChannel<AppMessageRsp>
) : (AppMessageRsp) -> Unit {

    override fun invoke(response: AppMessageRsp) {
        channel.sendAndClose(response)
    }
}
