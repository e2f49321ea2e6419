/*
 * Handles the guess-you-like response and marks WidgetAdapterManager's load as finished on every
 * non-stale success or failure. Only requestType 1 is keyed, checked for products and stored in
 * the helper; other types are forwarded as received.
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.home.adapter.WidgetAdapterManager
import com.britevik.buyers.rubik.module.WidgetHomeYMLProdsRsp

/** 猜你喜欢接口回调 */
class HomeYmlProdsCallback(
        private val requestedAt: Long,
        private val requestType: Int,
        private val pageKeyPrefix: String,
        private val pageKeySuffix: String,
        private val callback: DefaultCallback<WidgetHomeYMLProdsRsp>) :
    DefaultCallback<WidgetHomeYMLProdsRsp>() {

    override fun onMicSuccess(rspObj: WidgetHomeYMLProdsRsp) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        WidgetAdapterManager.setLoadFinished(true)
        // Any other requestType skips the key, the empty check and storage, so an empty product
        // list still arrives as a success.
        if (requestType == 1) {
            rspObj.pageKey = pageKeyPrefix + pageKeySuffix
            if (!rspObj.content?.prods.isNullOrEmpty()) {
                WidgetMainDataHelper.ymlProdsRsp = rspObj
                callback.onMicSuccess(WidgetMainDataHelper.ymlProdsRsp!!)
            } else {
                onFailure("0", rspObj.err)
            }
        } else callback.onMicSuccess(rspObj)
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        WidgetAdapterManager.setLoadFinished(true)
        // There is no stored-data check here, so every non-stale failure reaches the callback, and
        // an empty type-1 result marks the load finished twice.
        callback.onFailure(errorCode, errorMsg)
    }
}
