package com.britevik.components.module.tm

/**
 * A visitor's sign-in to the online chat: its token and the login site.
 */
class AddVisitorInfo {
    var token: String? = null
    var lgSite: String? = null
    var visitorId: String? = null
}
