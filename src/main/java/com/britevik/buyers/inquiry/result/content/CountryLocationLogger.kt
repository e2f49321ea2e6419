/*
 * Shows a found country through the helper, then logs the current coroutine's name together with
 * the country's name.
 */
package com.britevik.buyers.inquiry.result.content

import com.prirator.frame.common.util.Logger
import com.britevik.future.country.model.GalraVoBean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

/**
 * 在主线程中展示查到的国家，并记录协程名与国家名。
 */
internal class CountryLocationLogger(
    private val helper: MailSendResultRegisterHelper,
    private val bean: GalraVoBean
) {

    fun run(scope: CoroutineScope) {
        helper.showCountry(bean)
        // If the scope's context has no CoroutineName, the string template prints "null" where the
        // name would be.
        Logger.debug("country", "${scope.coroutineContext[CoroutineName]?.name}\n ${bean.name}")
    }
}
