package com.britevik.buyers.inquiry.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.inquiry.module.complement.ComplementInfo

/**
 * The answer to an operation on inquiries (send, reply, delete): the mail it made or touched, and what the send
 * result shows next.
 */
class OperateMail : BaseResponse() {
    var mailId: String = ""
    var encodeSendInquiryId: String? = null
    var svrMsgId: String? = null
    var tmUserId: String? = null

    /** "1" when the supplier's side of the conversation changed hands. */
    var receiverChanged: String? = null

    /** "1" when the app may ask to be rated. */
    var showInvitation: String? = null

    /** A visitor sender's account type: "-1" a new visitor, "1" a known address not yet verified. */
    var userIdentity: String? = null
    var emailVerified: Boolean = false
    var upStarLevel: Boolean = false
    var inquiryScore: String? = null

    /** What the server asks the buyer to add to the inquiry; no types means nothing is asked. */
    var complementInfo: ComplementInfo = ComplementInfo()

    fun needComplement(): Boolean = complementInfo.typeList.isNotEmpty()

    fun receiverHasChanged(): Boolean = "1" == receiverChanged

    fun canUpStar(): Boolean = upStarLevel

    fun getMailIdForAnalytics(): String = mailId
}
