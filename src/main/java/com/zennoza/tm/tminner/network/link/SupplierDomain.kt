/*
 * Splits supplier-side domains into available and unavailable lists, each nullable.
 */
package com.zennoza.tm.tminner.network.link

import androidx.annotation.Keep

@Keep
data class SupplierDomain(
    val availDomains: List<String>?,
    val unAvailDomains: List<String>?
)
