/*
 * Loads the currency list through AdvertApi and sends each outcome to the attached view. A success
 * hands over content.currencyMenu, a network error goes to showNetworkError, and any other failure
 * goes to showError. Every callback safe-casts mvpView, so nothing is called when the view is null
 * or is not an EmailVerifyPresenter.View.
 */
package com.britevik.buyers.activity.account.setting.currency

import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.currency.CurrencyListResponse

class ChangeCurrencyPresenter : EmailVerifyPresenter.Presenter() {
    override fun loadCurrencyList() {
        AdvertApi.getCurrencyList(object : PresenterCallback<CurrencyListResponse>(this) {
            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                (mvpView as? EmailVerifyPresenter.View)?.showNetworkError(errorMsg)
            }

            // A null content becomes a null list, which the activity ignores.
            override fun handleSuccess(response: CurrencyListResponse) {
                (mvpView as? EmailVerifyPresenter.View)?.showCurrencies(response.content?.currencyMenu)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                (mvpView as? EmailVerifyPresenter.View)?.showError(failedMsg)
            }
        })
    }
}
