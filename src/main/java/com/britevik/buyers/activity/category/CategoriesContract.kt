/*
 * Defines the MVP contract for the categories screen. The view receives the category rows, pages
 * of YML items, popular content, or error text. The presenter exposes an initial load, paging and
 * a reload keyed by a country string that may be null.
 */
package com.britevik.buyers.activity.category

import com.britevik.buyers.activity.module.category.v2.CategoriesDataType
import com.britevik.buyers.activity.module.category.v2.CategoriesPopularContent
import com.britevik.buyers.activity.module.category.v2.CategoriesYMLItem
import mvp.MvpPresenter
import mvp.MvpView

interface CategoriesContract {

    interface CategoriesView : MvpView {
        fun showCategoryList(dataList: ArrayList<CategoriesDataType>)

        fun showListError(err: String?)

        fun showYmlItems(dataList: ArrayList<CategoriesYMLItem>?)

        fun showYmlError(err: String?)

        fun showPopularContent(data: CategoriesPopularContent?)
    }

    /**
     * Loading results reach the screen only through the CategoriesView callbacks.
     */
    abstract class CategoriesPresenter : MvpPresenter() {
        //加载数据
        abstract fun loadData()
        //加载更多数据
        abstract fun loadMore()
        abstract fun loadByCountry(country: String?)
    }
}
