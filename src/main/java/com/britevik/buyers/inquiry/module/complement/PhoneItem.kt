package com.britevik.buyers.inquiry.module.complement

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The complement row of the buyer's phone: the number and the country whose calling code goes before it.
 */
class PhoneItem : MultiItemEntity {
    var phone: String? = null
    var countryTelCode: String = ""
    var countryName: String = ""
    var countryFlag: String = ""

    /** The number as sent: "+code number", or "" when no number was typed. */
    val telNum: String
        get() = if (phone.isNullOrBlank()) "" else "+$countryTelCode ${phone!!.trim()}"

    /** A typed number that is not 5 to 20 digits (spaces and dashes allowed) can't be sent. */
    fun isInvalidInput(): Boolean = !phone.isNullOrBlank() && !phone!!.trim().matches(Regex("[0-9][0-9 -]{3,18}[0-9]"))

    override fun getItemType() = ComplementInfoType.COMPLEMENT_TYPE_PHONE.ordinal
}
