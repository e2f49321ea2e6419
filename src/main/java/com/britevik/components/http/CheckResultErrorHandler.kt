/*
 * Turns a failure code and its optional message into a CheckResult that carries them as code and
 * err, so a failure reaches the producer scope through sendAndClose as the same type a success
 * would.
 */
package com.britevik.components.http

import com.britevik.components.module.CheckResult
import kotlinx.coroutines.channels.ProducerScope

class CheckResultErrorHandler(private val channel : ProducerScope<CheckResult>) : (String, String?) -> Unit {
    override fun invoke(code: String, message: String?) {
        val response = CheckResult().apply {
            this.code = code
            this.err = message
        }
        channel.sendAndClose(response)
    }
}
