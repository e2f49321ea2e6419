/*
 * Handles the overall product category response. Stale results are ignored. Non-empty content is
 * keyed, stored through setProdNavRspOf and forwarded from the helper's field, and failures are
 * hidden once a response is stored.
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.WidgetProdNavRsp

/** 总的商品类目接口回调 */
class ProdNavCallback(
        private val requestedAt: Long,
        private val pageKeyPrefix: String,
        private val pageKeySuffix: String,
        private val callback: DefaultCallback<WidgetProdNavRsp>?) : DefaultCallback<WidgetProdNavRsp>() {

    override fun onMicSuccess(rspObj: WidgetProdNavRsp) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        rspObj.pageKey = pageKeyPrefix + pageKeySuffix
        // Both null and an empty content collection count as failure, not only null.
        if (rspObj.content != null && rspObj.content!!.isNotEmpty()) {
            WidgetMainDataHelper.setProdNavRspOf(rspObj)
            callback?.onMicSuccess(WidgetMainDataHelper.prodNavRsp!!)
        } else {
            onFailure("0", rspObj.err)
        }
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        if (WidgetMainDataHelper.prodNavRsp != null) return
        callback?.onFailure(errorCode, errorMsg)
    }
}
