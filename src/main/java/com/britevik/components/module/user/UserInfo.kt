package com.britevik.components.module.user

import java.io.Serializable

/**
 * The signed-in buyer: name, e-mail, avatar and its review state, unread counts and role.
 */
class UserInfo : Serializable {
    var operatorId: String? = null
    var fullName: String? = null
    var gender: String? = null
    var email: String? = null
    var backEmail: String? = null
    var avatarUrl: String? = null
    var avatarState: String? = null
    var reviseReason: String? = null
    var unreadMail: String? = null
    var unreadQuotation: String? = null
    var userRole: String? = null
    var customerServiceLoginId: String? = null
    var tradeBuyer: Boolean? = null
}
