/*
 * Handles the banner carousel response: it is dropped when
 * WidgetMainDataHelper.getLastElapsedTime() exceeds requestedAt, and otherwise tagged with a page
 * key, stored in the helper, and passed on as the stored value. Null content becomes failure "0",
 * which reaches the caller only while the helper holds no banner response.
 */
package com.britevik.buyers.rubik.home

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.rubik.module.WidgetBannerTuringInfoRsp

/** Banner轮播图接口回调 */
class BannerTuringInfoCallback(
        private val requestedAt: Long,
        private val pageKeyPrefix: String,
        private val pageKeySuffix: String,
        private val callback: DefaultCallback<WidgetBannerTuringInfoRsp>?) :
    DefaultCallback<WidgetBannerTuringInfoRsp>() {

    override fun onMicSuccess(rspObj: WidgetBannerTuringInfoRsp) {
        // The check is strictly greater: with requestedAt 100, a last time of 100 passes and 120
        // drops.
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        rspObj.pageKey = pageKeyPrefix + pageKeySuffix
        if (rspObj.content != null) {
            WidgetMainDataHelper.setBannerTuringRspOf(rspObj)
            callback?.onMicSuccess(WidgetMainDataHelper.bannerTuringRsp!!)
        } else {
            onFailure("0", rspObj.err)
        }
    }

    override fun onFailure(errorCode: String, errorMsg: String?) {
        if (WidgetMainDataHelper.getLastElapsedTime() > requestedAt) return
        if (WidgetMainDataHelper.bannerTuringRsp != null) return
        callback?.onFailure(errorCode, errorMsg)
    }
}
