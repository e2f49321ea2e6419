package com.britevik.components.module

import com.squareup.moshi.JsonClass

/**
 * A supplier's membership: audit type and logo, member type, and whether it is a leading factory.
 */
@JsonClass(generateAdapter = true)
class CompanyMemberInfo {
    var auditType: String? = null
    var auditLogoUrl: String? = null
    var memberType: String? = null
    var leadingFactory: Boolean? = null
}
