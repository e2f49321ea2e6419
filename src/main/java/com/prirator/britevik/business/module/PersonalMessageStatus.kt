package com.prirator.britevik.business.module

/** Whether pushes of one message type (pushType, a NotifyType value) reach the user: pushState "1" on, "0" off. */
class PersonalMessageStatus {
    var pushType: String? = null
    var pushState: String? = null
}
