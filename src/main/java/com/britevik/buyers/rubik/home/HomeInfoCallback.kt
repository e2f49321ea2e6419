/*
 * Wraps optional success and error lambdas as a DefaultCallback for the main home response.
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.WidgetHomeInfoContent
import com.britevik.buyers.rubik.module.WidgetHomeInfoRsp

/** 主接口的通用回调 */
class HomeInfoCallback(private val onSuccess: ((WidgetHomeInfoContent?) -> Unit)?,
                       private val onError: ((errorCode: String, errorMsg: String?) -> Unit)?) : DefaultCallback<WidgetHomeInfoRsp>() {

    override fun onMicSuccess(rspObj: WidgetHomeInfoRsp) {
        // The helper is updated before onSuccess runs, so the lambda sees the new state. Null
        // content is passed to both calls unchanged.
        WidgetMainDataHelper.updateHomeInfo(rspObj.content)
        onSuccess?.invoke(rspObj.content)
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        onError?.invoke(errorCode, errorMsg)
    }
}
