/*
 * Handles a location response by starting a country lookup for its country key, unless the helper
 * reports that a country is already chosen.
 */
package com.britevik.buyers.inquiry.result.content

import com.britevik.components.module.CurrentLocationRsp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 定位成功回调：取出 countryKey，若尚未选择国家则启动协程查询国家信息。
 */
internal class LocationResponseHandler(
    private val helper: MailSendResultRegisterHelper
) : (CurrentLocationRsp) -> Unit {

    override fun invoke(responce: CurrentLocationRsp) {
        // If either content or countryKey is null, no lookup starts.
        val key = responce.content?.countryKey ?: return
        if (!MailSendResultRegisterHelper.isCountryChosenOf(helper)) {
            // GlobalScope.launch runs on Dispatchers.Default, so invoke returns without waiting
            // and the lookup starts off the main thread.
            GlobalScope.launch { CountryLookupTask(helper, key).run() }
        }
    }
}
