/*
 * Pairs buyer and supplier domain lists; either side may be null.
 */
package com.zennoza.tm.tminner.network.link

import androidx.annotation.Keep

@Keep
data class AvailableDamianBean(
    val buyerDomain: BuyerDomain?,
    val supplierDomain: SupplierDomain?
)
