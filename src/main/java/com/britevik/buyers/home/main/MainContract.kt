/*
 * Declares the MVP contract for the home main screen. It pairs the view callbacks for unread
 * count, error, empty state and banner with the abstract presenter operations for loading,
 * refreshing, country selection, exposure tracking and retry.
 */
package com.britevik.buyers.home.main

import com.britevik.buyers.home.module.adapter.Banner
import com.britevik.buyers.home.module.adapter.MainAdapterType
import java.util.concurrent.CopyOnWriteArrayList
import mvp.MvpPresenter
import mvp.MvpView

interface MainContract {

    interface MainView : MvpView {
        fun showUnreadCount(unReadNum: String)

        fun showError(errMsg: String?)

        fun showEmpty()

        fun showBanner(banner: Banner?)
    }

    abstract class MainPresenter : MvpPresenter() {

        abstract fun refreshList()

        abstract fun selectCountry(countryKey: String?)

        abstract fun loadProducts(prodIds: String)

        abstract fun loadBanners()

        abstract fun loadData()

        /**
         * The adapter types come as a CopyOnWriteArrayList, so iterating the returned list is not
         * disturbed by concurrent writes; each write copies the backing array.
         */
        abstract fun getAdapterTypes(): CopyOnWriteArrayList<MainAdapterType>

        abstract fun getCountryKey(): String

        abstract fun isLoggedIn(): Boolean

        abstract fun getBanner(): Banner

        abstract fun isRegionEnabled(): Boolean

        abstract fun showLoading()

        abstract fun hideLoading()

        abstract fun trackExposure()

        abstract fun onRetry()

    }

}
