/*
 * Carries configuration values as mutable properties, using empty strings or -1 as defaults for
 * the non-nullable ones.
 */
package com.britevik.components.module.user

data class BaseConfigContent(
    var buyerVoiceFlag: String = "",
    var policyVersion: Int = -1,
    var showBatchMailTemplate: String = "",
    var stripeKey: String = "",
    var checkoutKey: String = "",
    var paypalStatus: String? = null,
    var lgToken: String? = null,
    var useStsVersion: Boolean? = null
) {
    /**
     * Body properties sit outside the constructor, so the data class equals, hashCode, copy and
     * toString ignore them.
     */
    var showLicence: String? = null
    var showQuestionnaire: String = ""

    var expoFaqUrl: String = ""

    var tradeCurrency: String = ""

    var tradeStatus: String = ""

    var tradeHistoryTime: String = ""

    var encodeComId: String = ""

    var reportVideoNum: String = ""

    var showAssist: Boolean? = false

    var requestTimeout: Int = -1
}
