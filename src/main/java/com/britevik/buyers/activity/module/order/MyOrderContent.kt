package com.britevik.buyers.activity.module.order

/** One order notification; readState "1" once it was opened. */
class MyOrderContent : MyOrderType {
    var messageId: String? = null
    var subject: String? = null
    var summaryInfo: String? = null
    var sendTime: String? = null
    var readState: String? = null
    var messageLink: String? = null
    var messageParameter: String? = null
    var planId: String? = null

    val isReadable: Boolean
        get() = readState == "1"

    override fun getItemType(): Int = 0
}
