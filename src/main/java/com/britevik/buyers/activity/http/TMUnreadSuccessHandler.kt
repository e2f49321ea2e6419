/*
 * Passes a successful TMUnreadRsp unchanged to the channel through sendAndClose;
 * TMUnreadErrorHandler covers the failure path with a response it builds.
 */
package com.britevik.buyers.activity.http

import com.britevik.buyers.activity.module.worker.TMUnreadRsp
import com.britevik.components.http.sendAndClose
import kotlinx.coroutines.channels.SendChannel

internal class TMUnreadSuccessHandler(
    private val channel: SendChannel<TMUnreadRsp>
) : (TMUnreadRsp) -> Unit {

    override fun invoke(response: TMUnreadRsp) {
        channel.sendAndClose(response)
    }
}
