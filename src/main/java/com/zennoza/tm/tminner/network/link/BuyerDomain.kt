/*
 * Splits buyer-side domains into available and unavailable lists, each nullable.
 */
package com.zennoza.tm.tminner.network.link

import androidx.annotation.Keep

@Keep
data class BuyerDomain(
    val availDomains: List<String>?,
    val unAvailDomains: List<String>?
)
