/*
 * Forwards a successful CheckResult unchanged to the producer scope through sendAndClose; failures
 * go through CheckResultErrorHandler instead.
 */
package com.britevik.components.http

import com.britevik.components.module.CheckResult
import kotlinx.coroutines.channels.ProducerScope

class CheckResultSuccessHandler(private val channel : ProducerScope<CheckResult>) : (CheckResult) -> Unit {
    override fun invoke(it: CheckResult) {
        channel.sendAndClose(it)
    }
}
