/*
 * Declares the view and presenter pair for the favorites screen: the presenter handles refresh,
 * paging, delete-mode selection and item lookup, and reports the outcome through the view
 * callbacks.
 */
package com.britevik.buyers.person.favorite

import com.britevik.buyers.person.module.myfavorite.MyFavoriteAdapterData
import mvp.MvpPresenter
import mvp.MvpView

interface MyFavoritesContract {

    /**
     * These are the callbacks the presenter uses to report refresh, paging, error, empty and
     * loading states back to the screen.
     */
    interface MyFavoritesView : MvpView {

        fun showRefresh(isRefresh: Boolean)

        fun onLoadMoreFinished()

        fun showError(errMsg: String?)

        fun showLoadFailure(errMsg: String?)

        fun hideLoading()

        fun showEmpty()
    }

    abstract class MyFavoritesPresenter : MvpPresenter() {

        /**
         * 刷新数据
         */
        abstract fun refresh(isRefresh: Boolean)

        /**
         * 加载更多数据
         */
        abstract fun loadMore()

        /**
         * 设置是否是listing删除模式
         */
        abstract fun setDeleteMode(isDeleteMode: Boolean)

        /**
         * 判断是否listing删除模式
         */
        abstract fun isDeleteMode(): Boolean

        /**
         * 获取选中条数
         */
        abstract fun getSelectedCount():Int

        /**
         * Maps a clicked adapter item back to its position in the presenter's list.
         */
        abstract fun getItemIndex(clickData:MyFavoriteAdapterData):Int

        abstract fun getDataList():List<MyFavoriteAdapterData>
    }
}
