/*
 * Pairs a live-show presenter with the view it reports to. The presenter holds paging state and
 * loads or refreshes a list for an optional page type, venue and expo. The view receives either
 * that list or an error message.
 */
package com.britevik.components.liveshow

import com.britevik.components.module.live.ExpoPageTypeEnum
import com.britevik.components.module.live.LiveShowData
import mvp.MvpPresenter
import mvp.MvpView

interface LiveShowContract {

    /**
     * Loader for expo live shows.
     */
    abstract class ExpoLiveShowPresenter : MvpPresenter() {

        abstract var pageNum: Int

        abstract var pageSize: Int

        abstract fun loadLiveShows(fromWitch: ExpoPageTypeEnum?, venueId: String?, expoId: String?)

        abstract fun refreshLiveShows(fromWitch: ExpoPageTypeEnum?, venueId: String?, expoId: String?)

    }


    interface ExpoLiveShowView : MvpView {

        fun showLiveShows(liveShowDatas: List<LiveShowData>?)

        fun showLoadError(errMsg: String?)

    }

}
