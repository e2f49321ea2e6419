package com.britevik.components.http

import com.britevik.components.module.CheckResult
import kotlinx.coroutines.channels.ProducerScope as d0_2

/**
 * Success path: passes the parsed CheckResult straight to the channel through sendAndClose.
 */
class CheckResultSuccessHandler(private val channel : d0_2<CheckResult>) : (CheckResult) -> Unit {
    override fun invoke(it: CheckResult) {
        channel.sendAndClose(it)
    }
}
