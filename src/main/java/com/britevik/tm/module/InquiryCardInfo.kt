package com.britevik.tm.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * An inquiry card shown in chat, from openapi_mic/getInquiryAbstract; cached under both of its ids and compared
 * by value (a fetched card that equals the cached one is not shown again).
 */
data class InquiryCardInfo(
    var mailId: String? = null,
    var encodeMailId: String? = null,
)

class InquiryCardInfoRsp : BaseResponse() {
    var content: List<InquiryCardInfo>? = null
}

/** A visitor's inquiry card (openapi_mic/visitor/inquiry/card); showDetail is set from the answer's membership. */
data class VisitorCardInfo(
    var inquiryId: String? = null,
    var showDetail: Boolean = false,
)

class VisitorCardInfoContent {
    var inquiryList: List<VisitorCardInfo>? = null

    /** "1" when the visitor is a member, who may see the inquiry's details. */
    var member: String? = null

    fun hasMember(): Boolean = member == "1"
}

class VisitorCardInfoRsp : BaseResponse() {
    var content: VisitorCardInfoContent? = null
}
