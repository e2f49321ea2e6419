package com.britevik.components.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The buyer's location.
 */
class CurrentLocationRsp : BaseResponse() {
    var content: CurrentLocation? = null
}
