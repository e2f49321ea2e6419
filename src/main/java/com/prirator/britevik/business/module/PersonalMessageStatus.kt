package com.prirator.britevik.business.module

/** Whether pushes of one message type (pushType, a NotifyType value) reach the user: pushStatus "1" on, "0" off. */
class PersonalMessageStatus {
    var pushType: String? = null
    var pushStatus: String? = null

    fun isPushOn(): Boolean = pushStatus == "1"

    fun setPushOn(on: Boolean) {
        pushStatus = if (on) "1" else "0"
    }
}
