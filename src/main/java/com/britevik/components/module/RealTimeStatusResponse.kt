package com.britevik.components.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The buyer's counts that change while the app runs (reviews to write, orders to pay).
 */
class RealTimeStatusResponse : BaseResponse() {
    var content: RealTimeStatus? = null
}
