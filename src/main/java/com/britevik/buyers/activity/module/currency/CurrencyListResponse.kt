package com.britevik.buyers.activity.module.currency

import com.prirator.britevik.httpclient.model.BaseResponse

class CurrencyListResponse : BaseResponse() {
    var content: CurrencyListContent? = null

    class CurrencyListContent {
        var currencyMenu: ArrayList<Currency>? = null
    }
}
