/*
 * Links the picture search result screen to its presenter: the view receives content or one of two
 * failure callbacks, and the presenter searches by category, image id and feature, or by a local
 * picture path.
 */
package com.britevik.buyers.search.picsearch.result

import com.britevik.buyers.search.module.pic.PicSearchResultContent
import mvp.MvpPresenter
import mvp.MvpView

/**
 * View and presenter contract of the picture search result screen.
 */
interface PicSearchContract {
    interface PicSearchView: MvpView {
        fun updateUI(content: PicSearchResultContent)

        fun onLoadFailed(errMsg: String?)

        fun onNetworkFailed(errMsg: String?)
    }

    abstract class PicSearchBasePresenter : MvpPresenter() {

        abstract fun isFirstPage(): Boolean

        /**
         * refresh defaults to false, so callers continue paging unless they ask to restart.
         */
        abstract fun startSearch(cateCode: String, color: String, imageId: String, feature: String, refresh: Boolean = false, isTradeSearch: Boolean)
        abstract fun searchByPicPath(picPath: String, isTradeSearch: Boolean)
    }
}
