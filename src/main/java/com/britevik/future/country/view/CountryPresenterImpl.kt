package com.britevik.future.country.view

import app.galravo.GalraVoHolder

/**
 * Loads the countries through the loader the app hands GalraVoHolder, with the loading box shown
 * meanwhile; without a loader the screen is told so.
 */
class CountryPresenterImpl : CountryContract.CountryPresenter {

    private var view: CountryContract.CountryView? = null

    override fun attachView(view: CountryContract.CountryView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun requestCountries() {
        val loader = GalraVoHolder.countryListLoader
        if (loader == null) {
            view?.showError(null, "no country list loader")
            return
        }
        view?.showLoading(true)
        loader { countries ->
            view?.showLoading(false)
            view?.showCountries(countries)
        }
    }
}
