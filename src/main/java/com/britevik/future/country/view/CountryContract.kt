package com.britevik.future.country.view

import android.content.Context
import com.britevik.future.country.model.IFuturePinYin

/**
 * The country picker's screen and the presenter that loads its list.
 */
interface CountryContract {
    interface CountryView {
        fun showCountries(countries: List<IFuturePinYin>)
        fun showLoading(isShow: Boolean)
        fun showError(errorCode: String?, errorMessage: String?)
        fun getActivityContext(): Context?
    }

    interface CountryPresenter {
        fun attachView(view: CountryView)
        fun detachView()
        fun requestCountries()
    }
}
