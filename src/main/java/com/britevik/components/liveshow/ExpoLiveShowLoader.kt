/*
 * Fetches one page of expo live shows and hands either the content or the failure message to the
 * attached view. refreshLiveShows sets pageNum to 1 and then calls loadLiveShows, which sends
 * pageNum and pageSize to the request center as strings.
 */
package com.britevik.components.liveshow

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.live.ExpoLiveShowResp
import com.britevik.components.module.live.ExpoPageTypeEnum

/**
 * 获取LiveShows的presenter
 */
class ExpoLiveShowLoader : LiveShowContract.ExpoLiveShowPresenter() {

    /**
     * The cast runs once, on first use. If the view is not an ExpoLiveShowView, the value stays
     * null and both callbacks skip the view.
     */
    private val view by lazy {
        getMvpView() as? LiveShowContract.ExpoLiveShowView
    }

    override var pageSize: Int = 4

    override var pageNum: Int = 1


    override fun loadLiveShows(fromWitch: ExpoPageTypeEnum?, venueId: String?, expoId: String?) {
        ComponentsRequestCenter.listSubExpoLiveShows(venueId, expoId, pageNum.toString(), pageSize.toString(), fromWitch?.witchType, object : DefaultCallback<ExpoLiveShowResp>() {

            override fun onMicSuccess(rspObj: ExpoLiveShowResp) {
                view?.showLiveShows(rspObj.content)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                // The base failure handling runs before the message reaches the view.
                super.onFailure(errorCode, failedMsg)
                view?.showLoadError(failedMsg)
            }

        })
    }


    override fun refreshLiveShows(fromWitch: ExpoPageTypeEnum?, venueId: String?, expoId: String?) {
        pageNum = 1
        loadLiveShows(fromWitch, venueId, expoId)
    }
}
