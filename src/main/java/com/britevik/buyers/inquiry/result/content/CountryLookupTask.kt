/*
 * Looks up a country by its key in the caller's context, then shows and logs it on
 * Dispatchers.Main.
 */
package com.britevik.buyers.inquiry.result.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按 countryKey 查询国家信息，查到后切到主线程展示。
 */
internal class CountryLookupTask(
    private val helper: MailSendResultRegisterHelper,
    private val countryKey: String
) {

    suspend fun run() {
        // If the lookup returns null, the task ends here, so nothing is shown or logged.
        val bean = MailSendResultRegisterHelper.getCountryByKeyOf(helper, countryKey) ?: return
        val logger = CountryLocationLogger(helper, bean)
        // This block's own scope is passed to the logger, which reads the coroutine name from it.
        withContext(Dispatchers.Main) { logger.run(this) }
    }
}
