package com.britevik.buyers.inquiry.module.complement

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The country the buyer is registered in, for the phone row's calling code.
 */
class UserCountryResult : BaseResponse() {
    var content: UserCountry? = null

    class UserCountry {
        var countryCode: String? = null
        var countryKey: String? = null
        var countryImageUrl: String? = null
    }
}
