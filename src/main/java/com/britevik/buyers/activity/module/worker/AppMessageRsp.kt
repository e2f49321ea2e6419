package com.britevik.buyers.activity.module.worker

import com.prirator.britevik.httpclient.model.BaseResponse

/** The app message request's response; only its code and error are read. */
class AppMessageRsp : BaseResponse()
