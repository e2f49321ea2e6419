package com.britevik.buyers.activity.account.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The countries a phone number can be registered in, and the key of the one to preselect.
 */
class PhoneCountryListRsp : BaseResponse() {
    var content: PhoneCountryList? = null

    class PhoneCountryList {
        var list: MutableList<PhoneCountry> = mutableListOf()
        var defaultCountryKey: String? = null
    }
}
