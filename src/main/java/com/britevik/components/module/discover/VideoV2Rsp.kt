package com.britevik.components.module.discover

import com.prirator.britevik.httpclient.model.BaseResponse

/** The answer of the older feature video list request (HomeRequestCenter.getVideoV2List); no screen reads its content. */
class VideoV2Rsp : BaseResponse()
