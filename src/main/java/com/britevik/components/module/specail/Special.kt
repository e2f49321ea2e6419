package com.britevik.components.module.specail

import com.prirator.britevik.httpclient.model.BaseResponse

/** The answer to the home page's special-topics request. */
class Special : BaseResponse()
