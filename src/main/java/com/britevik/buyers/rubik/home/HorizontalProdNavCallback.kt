/*
 * Handles the horizontal product category response. Stale results are ignored. Content is keyed,
 * stored through setHorizontalProdNavRspOf and forwarded from the helper's field, and null content
 * becomes failure "0".
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.WidgetHorizontalProdNavRsp

/** 横向商品类目接口回调 */
class HorizontalProdNavCallback(
        private val requestedAt: Long,
        private val pageKeyPrefix: String,
        private val pageKeySuffix: String,
        private val callback: DefaultCallback<WidgetHorizontalProdNavRsp>?) :
    DefaultCallback<WidgetHorizontalProdNavRsp>(){

    override fun onMicSuccess(rspObj: WidgetHorizontalProdNavRsp) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        // For example, prefix "home" and suffix "_1" give the pageKey "home_1".
        rspObj.pageKey = pageKeyPrefix + pageKeySuffix
        if (rspObj.content != null) {
            WidgetMainDataHelper.setHorizontalProdNavRspOf(rspObj)
            callback?.onMicSuccess(WidgetMainDataHelper.horizontalProdNavRsp!!)
        } else {
            onFailure("0", rspObj.err)
        }
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        // Once a horizontal nav response is stored, later failures stay silent, including the
        // null-content case.
        if (WidgetMainDataHelper.horizontalProdNavRsp != null) return
        callback?.onFailure(errorCode, errorMsg)
    }
}
