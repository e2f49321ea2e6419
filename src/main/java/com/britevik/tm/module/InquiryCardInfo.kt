package com.britevik.tm.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * An inquiry card shown in chat, from openapi_mic/getInquiryAbstract; cached under both of its ids and compared
 * by value (a fetched card that equals the cached one is not shown again).
 */
data class InquiryCardInfo(
    var mailId: String? = null,
    var encodeMailId: String? = null,
    var subject: String? = null,
    var mailContent: String? = null,
    var attachNum: Int = 0,
    var date: String? = null,
    var senderCompanyName: String? = null,
    var senderFullName: String? = null,
    var senderComId: String? = null,
    var receiverCompanyName: String? = null,
    var receiverFullName: String? = null,
    var receiverComId: String? = null,
    var products: List<InquiryCardProduct>? = null,
    /** "1" invalid, "2" deleted, "3" sent from TM (shown folded until expanded), "5" closed; others open. */
    var inquiryStatus: String? = null,
    /** "1" when the other side has read the inquiry, "0" when not. */
    var contactReadFlag: String? = null,
) {
    fun inquiryInValid() = inquiryStatus == "1"

    fun inquiryDeleted() = inquiryStatus == "2"

    fun inquiryFromTM() = inquiryStatus == "3"

    /** The read flag the chat shows; a folded inquiry from TM shows none. */
    fun getInquiryReadStatus(expanded: Boolean): String = if (inquiryFromTM() && !expanded) "" else contactReadFlag ?: ""
}

/** A product an inquiry card names. */
data class InquiryCardProduct(
    var productName: String? = null,
    var productImageUrl: String? = null,
)

class InquiryCardInfoRsp : BaseResponse() {
    var content: List<InquiryCardInfo>? = null
}

/** A visitor's inquiry card (openapi_mic/visitor/inquiry/card); showDetail is set from the answer's membership. */
data class VisitorCardInfo(
    var inquiryId: String? = null,
    var showDetail: Boolean = false,
    var subject: String? = null,
    var mailContent: String? = null,
    var attachCount: Int? = null,
    var products: List<InquiryCardProduct>? = null,
    var contactReadFlag: String? = null,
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
