package com.britevik.buyers.activity.module.home.daily

import com.prirator.britevik.httpclient.model.BaseResponse
import java.io.Serializable

/** Today's selection; it is cached to a file, so it is Serializable. */
class DailySelectionRsp : BaseResponse(), Serializable {
    var content: ArrayList<DailySelectionItem>? = null
}
