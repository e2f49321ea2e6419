/*
 * Requests one information item's detail by id and type and sends each callback outcome to the
 * view. Network errors go to showError, onFailure results go to showFailure, and success passes
 * the response content to showDetail. Nothing is cached, so each loadDetail call makes a new
 * request. The view is looked up when the callback runs and is skipped if it is not an
 * InformationDetailView.
 */
package com.britevik.buyers.home.information.detail

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.buyers.home.module.information.InformationDetailResponse

class InformationDetailPresenterImpl : InformationDetailContract.InformationDetailPresenter() {
    override fun loadDetail(informationId: String?,informationType: String?) {
        HomeRequestCenter.getInformationDetail(informationId,informationType, object : PresenterCallback<InformationDetailResponse>(this@InformationDetailPresenterImpl) {
            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                val view = mvpView as? InformationDetailContract.InformationDetailView
                view?.showError(errorMsg)
            }

            override fun handleSuccess(obj: InformationDetailResponse) {
                val view = mvpView as? InformationDetailContract.InformationDetailView
                view?.showDetail(obj.content)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                val view = mvpView as? InformationDetailContract.InformationDetailView
                view?.showFailure(errorMsg)
            }
        })
    }
}
