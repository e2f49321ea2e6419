package com.britevik.buyers.activity.company.advance

import com.britevik.buyers.activity.R
import com.chad.library.adapter.base.loadmore.LoadMoreView

/** The row under a supplier's product list: loading, failed (tap to retry) or no more products. */
class CompanyProductLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.company_product_load_more

    override fun getLoadingViewId(): Int = R.id.company_product_loading

    override fun getLoadFailViewId(): Int = R.id.company_product_load_fail

    override fun getLoadEndViewId(): Int = R.id.company_product_load_end
}
