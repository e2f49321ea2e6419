/*
 * Handles the product recommendation response. Stale results are dropped. Results that pass
 * contentIsNotEmpty() are keyed, stored through setProdsRspOf and forwarded, and empty ones become
 * failure "0".
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.WidgetHomeProdsRsp

/** 商品推荐接口回调 */
class HomeProdsCallback(
        private val requestedAt: Long,
        private val pageKeyPrefix: String,
        private val pageKeySuffix: String,
        private val callback: DefaultCallback<WidgetHomeProdsRsp>?) : DefaultCallback<WidgetHomeProdsRsp>() {

    override fun onMicSuccess(rspObj: WidgetHomeProdsRsp) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        rspObj.pageKey = pageKeyPrefix + pageKeySuffix
        if (rspObj.contentIsNotEmpty()) {
            WidgetMainDataHelper.setProdsRspOf(rspObj)
            callback?.onMicSuccess(WidgetMainDataHelper.prodsRsp!!)
        } else {
            onFailure("0", rspObj.err)
        }
    }

    /**
     * This method checks the stored response before staleness, unlike the sibling callbacks. Both
     * checks only return, so the order does not change the outcome.
     */
    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (WidgetMainDataHelper.prodsRsp != null) return
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        callback?.onFailure(errorCode, errorMsg)
    }
}
