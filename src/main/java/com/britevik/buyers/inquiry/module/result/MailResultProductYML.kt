/*
 * Holds one product's display fields for a mail result list, all mutable and nullable, and reports
 * the fixed item type 10.
 */
package com.britevik.buyers.inquiry.module.result

/**
 * Every field defaults to null except leadingFactory, which starts as false, so a no-argument
 * instance can be built.
 */
data class MailResultProductYML (
    var prodId: String? = null,
    var comId: String? = null,
    var productImgUrl: String? = null,
    var hasVideo: Boolean? = null,
    var minOrder: String? = null,
    var unitPrice: String? = null,
    var price: String? = null,
    var priceUnit: String? = null,
    var auditLogoUrl: String? = null,
    var memberType: String? = null,
    var comOnlineTradeAble: Boolean? = null,
    var productName: String? = null,
    var adsTp: String? = null,
    var adsId: String? = null,
    var fixDelivTp: String? = null,
    var leadingFactory: Boolean? = false,
    var auditLogoUrlV2: String? = null
) : MailResultAdapterType {
    override fun getItemType(): Int {
        return 10
    }
}
