package com.britevik.components.module

/**
 * Where the buyer is, as the server tells from the connection: country key and currency, and
 * whether the country falls under GDPR.
 */
class CurrentLocation {
    var countryKey: String? = null
    var countryCurrency: String? = null
    var isSupportGDPR: Boolean = false
}
