/*
 * Declares the MVP contract for the video list: the view callbacks the presenter drives for
 * errors, refresh, paging, selection and playback, and a presenter base whose only required member
 * is getVideoListData.
 */
package com.britevik.buyers.home.feature.video.v2

import com.britevik.components.module.category.Category
import com.britevik.components.module.discover.VideoV2ListType
import mvp.MvpPresenter
import mvp.MvpView

interface VideoListContract {
    interface VideoListView : MvpView {
        fun showError(errorMsg: String?)
        fun onLoadError(errorCode: String, errorMsg: String?)
        fun onRefreshComplete(isRefresh: Boolean)
        fun onPageLoaded(start: Int, num: Int)
        fun onItemSelected(index: Int)
        fun onVideoPlayed(videoId: String?)
    }

    /**
     * Every other member has an empty or null default, so a subclass overrides only what its
     * screen uses and callers must handle null returns.
     */
    abstract class VideoListPresenterBase : MvpPresenter() {
        abstract fun getVideoListData(): ArrayList<VideoV2ListType>?

        open fun getVideoList(): ArrayList<VideoV2ListType>? = null
        /**
         * isRefresh defaults to false, so a bare call means load the next page.
         */
        open fun loadVideos(isRefresh: Boolean = false) = Unit

        open fun getEmptyHint(): String = ""
        open fun showVideoList(data: List<VideoV2ListType>) = Unit

        open fun getPageIndex(): Int = 0

        open fun getCategories(): ArrayList<Category>? = null
        open fun getCurrentCateCode(): String? = null
        open fun setSearchWord(searchWord: String?) = Unit
        open fun setCategoryCode(cateCode: String?) = Unit

        open fun trackPageBlock(activityId: String?, pageId: String?, blockId: String?, pageNo: String?) = Unit
    }
}
