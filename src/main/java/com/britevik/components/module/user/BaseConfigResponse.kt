package com.britevik.components.module.user

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The app's configuration for this buyer.
 */
class BaseConfigResponse : BaseResponse() {
    var content: BaseConfigContent? = null
}
