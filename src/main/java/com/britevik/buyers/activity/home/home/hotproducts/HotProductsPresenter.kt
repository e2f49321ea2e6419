package com.britevik.buyers.activity.home.home.hotproducts

/**
 *
 * @Description : 首页的热门产品
 *
 */
class HotProductsPresenter: HotProductsContract.Presenter()
