/*
 * Holds label strings, some English and some Chinese, as compile-time constants copied into each
 * use site.
 */
package com.britevik.components.analytics.fas

/**
 * FAS 埋点标签常量（中文标签等）
 */
object FasLabels {
    const val allCategories = "All Categories"
    const val requestForQuotation = "Request for Quotation"
    const val onlineTrading = "Online Trading"
    const val newUserGuide = "New User Guide"
    const val more = "More"
    const val inquiry = "询盘"
    const val rfq = "RFQ"
    const val favorites = "收藏"
    const val tm = "TM"

    const val customize = "Customize"
    const val contactSupplier = "Contact Supplier"
    const val contactAll = "Contact All"
}
