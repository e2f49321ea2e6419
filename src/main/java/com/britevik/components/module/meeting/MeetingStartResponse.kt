package com.britevik.components.module.meeting

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The supplier's live show, if any.
 */
class MeetingStartResponse : BaseResponse() {
    var content: MeetingStartContent? = null
}
