/*
 * Subscribes to a live room by id and reports the outcome to the view when the response arrives.
 */
package com.britevik.components.liveshow

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.http.ComponentsRequestCenter

class LiveStartPresenterImpl : LiveStartContract.LiveStartPresenter() {


    override fun startLive(liveId: String?) {
        ComponentsRequestCenter.subscribeLiveRoom(liveId, object : PresenterCallback<BaseResponse>(this) {
            override fun handleSuccess(obj: BaseResponse) {
                (getMvpView() as? LiveStartContract.LiveStartView)?.onStartSuccess()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (getMvpView() as? LiveStartContract.LiveStartView)?.onStartError(errorMsg)
            }
        })
    }


}
