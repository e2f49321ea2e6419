/*
 * Declares the contract between the points screen's presenter and view. The presenter loads the
 * head picture, earning ways, exchange list or whole page, and verifies before exchanging a gift.
 * The view receives results, loading state, completion, exchange success and error text.
 */
package com.britevik.buyers.activity.home.points.main

import com.britevik.buyers.activity.module.points.ExchangePoints
import com.britevik.buyers.activity.module.points.GainPoints
import com.britevik.buyers.activity.module.points.PointsMain
import com.britevik.buyers.activity.module.points.VerifyEmailAndPointsResp
import mvp.MvpPresenter
import mvp.MvpView

interface PointsMainContract {

    abstract class PointsMainPresenter: MvpPresenter() {
        /**
         * This success callback has the same type as the one taken by handleVerifyResponse, so it
         * can be passed on unchanged.
         */
        abstract fun verifyAndExchange(giftId: String?, verifySuccessListener: (() -> Unit)?)
        abstract fun loadPointsMain()
        abstract fun loadGainWays()
        abstract fun loadExchangeList()
        abstract fun loadHeadPic()
        abstract fun handleVerifyResponse(response: VerifyEmailAndPointsResp, verifySuccessListener: (() -> Unit)?)
        abstract fun exchangeGift(giftId: String?)
    }

    interface PointsMainView:MvpView {

        fun showPointsMain(result: PointsMain)

        fun showExchangeList(result: MutableList<ExchangePoints>)

        /**
         * Unlike showExchangeList, this accepts a null list.
         */
        fun showGainList(result: MutableList<GainPoints>?)

        fun showLoading()

        fun hideLoading()

        fun onLoadFinished()

        fun onExchangeSuccess()

        fun showError(errorContent: String?)
    }
}
