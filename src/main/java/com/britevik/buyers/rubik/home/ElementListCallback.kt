/*
 * Handles the element list response like the sibling callbacks. Stale results, where
 * WidgetMainDataHelper.getLastElapsedTime() is past requestedAt, are ignored. A result with
 * content is keyed, stored and forwarded.
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.WidgetElementListRsp

/** 元素列表接口回调 */
class ElementListCallback(
        private val requestedAt: Long,
        private val pageKeyPrefix: String,
        private val pageKeySuffix: String,
        private val callback: DefaultCallback<WidgetElementListRsp>?) : DefaultCallback<WidgetElementListRsp>() {

    override fun onMicSuccess(rspObj: WidgetElementListRsp) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        rspObj.pageKey = pageKeyPrefix + pageKeySuffix
        if (rspObj.content != null) {
            // The field is assigned directly, with no setter, so the caller below receives exactly
            // this rspObj.
            WidgetMainDataHelper.elementListRsp = rspObj
            callback?.onMicSuccess(WidgetMainDataHelper.elementListRsp!!)
        } else {
            onFailure("0", rspObj.err)
        }
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        // Once an element list is stored, later failures stay silent, including the null-content
        // case.
        if (WidgetMainDataHelper.elementListRsp != null) return
        callback?.onFailure(errorCode, errorMsg)
    }
}
