package com.britevik.buyers.inquiry.module

import java.io.Serializable

/**
 * One mail of a mailbox list. isUnread, hasAttach and sameCompany come as the text "true" or
 * "false".
 */
class Mail : Serializable {
    var mailId: String? = null
    var subject: String? = null
    /** The start of the mail's text, as the recent inquiries show it. */
    @JvmField var summary: String? = null
    var date: String? = null
    @JvmField var isUnread: String? = null
    var hasAttach: String? = null
    var sameCompany: String? = null
    var tmUserId: String? = null
    var sender: Contact? = null
    var receiver: Contact? = null

    /** Sent between two members of one company. */
    fun sameCompany(): Boolean {
        return sameCompany.toBoolean()
    }

    /** The sender or receiver of a mail. */
    class Contact : Serializable {
        var fullName: String? = null
        var comId: String? = null
    }
}
