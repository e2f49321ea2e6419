package com.prirator.britevik.business.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The user's unread messages: all of them, by type, the push settings and the do-not-disturb state ("1" on). */
class UnReadMessageNumRsp : BaseResponse() {
    var content: Content? = null

    class Content {
        var unReadNum: String? = null
        var inquiryNum: String? = null
        var quotationNum: String? = null
        var myOrderNum: String? = null
        var serviceNum: String? = null
        var subscriptionNum: String? = null
        var notDisturbStatus: String? = null
        var statusList: MutableList<PersonalMessageStatus>? = null
    }
}
