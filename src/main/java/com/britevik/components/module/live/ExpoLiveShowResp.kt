package com.britevik.components.module.live

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * A page of an expo's live shows.
 */
class ExpoLiveShowResp : BaseResponse() {
    var content: List<LiveShowData>? = null
}
