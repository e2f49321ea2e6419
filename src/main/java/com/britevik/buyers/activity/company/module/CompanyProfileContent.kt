package com.britevik.buyers.activity.company.module

/** One line of the supplier's profile; arFiled tells that the value was verified (AR filed). */
class CompanyProfileContent {
    var type: CompanyProfileType? = null
    var showName: String? = null
    var profileValue: String? = null
    var arFiled: Boolean? = null

    val isOverrideArFiled: Boolean
        get() = arFiled == true
}
