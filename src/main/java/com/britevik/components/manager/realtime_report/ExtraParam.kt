/*
 * Holds optional ids and search terms attached to a behavior record; all default to null, so each
 * record sets only what applies.
 */
package com.britevik.components.manager.realtime_report

data class ExtraParam(
    var productId: String? = null,
    var comId: String? = null,
    var inquiryId: String? = null,
    var categoryId: String? = null,
    var orderId: String? = null,
    var tmMessageId: String? = null,
    var videoId: String? = null,
    var picListId: String? = null,
    var filter: String? = null,
    var keyword: String? = null,
    var keywordEn: String? = null
)
