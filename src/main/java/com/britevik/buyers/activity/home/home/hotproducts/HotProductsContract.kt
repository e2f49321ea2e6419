/*
 * Declares the view and presenter pair for the home page's hot products: the view shows or hides
 * progress, lists hot products by category or shows an empty-page status.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import com.britevik.buyers.home.module.HotProducts
import com.britevik.components.view.BuyerPageEmptyView
import mvp.MvpPresenter
import mvp.MvpView

/**
 *
 * @Description : 首页的热门产品
 *
 */
class HotProductsContract {
    interface View2: MvpView {
        fun showProgress()
        fun hideProgress()
        fun showHotProducts(hotProductsByCategories: List<HotProducts>?)
        fun showEmptyPage(status: BuyerPageEmptyView.EmptyStatus)
    }

    abstract class Presenter: MvpPresenter()
}
