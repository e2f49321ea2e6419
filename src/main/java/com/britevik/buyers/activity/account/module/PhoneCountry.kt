package com.britevik.buyers.activity.account.module

import java.io.Serializable

/**
 * A country a phone number can be registered in: its calling code (without "+"), its name and its key.
 */
class PhoneCountry : Serializable {
    var code: String = ""
    var countryName: String = ""
    var countryKey: String = ""

    override fun toString(): String = "+$code $countryName"
}
