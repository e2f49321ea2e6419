/*
 * Declares the contract for the currency screen: the view receives either a list or one of two
 * kinds of error, and the presenter offers one load call that produces them.
 */
package com.britevik.buyers.activity.account.setting.currency

import com.britevik.buyers.activity.module.currency.Currency
import mvp.MvpPresenter
import mvp.MvpView

interface EmailVerifyPresenter {
    interface View : MvpView {
        fun showError(errMsg: String?)
        fun showNetworkError(errMsg: String?)
        fun showCurrencies(currencyList: ArrayList<Currency>?)
    }

    abstract class Presenter : MvpPresenter() {
        abstract fun loadCurrencyList()
    }
}
