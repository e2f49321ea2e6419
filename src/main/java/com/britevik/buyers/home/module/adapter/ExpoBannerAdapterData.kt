package com.britevik.buyers.home.module.adapter

import com.britevik.buyers.home.module.ExpoBannerData

/** The expo row, listed right after the menu. */
class ExpoBannerAdapterData : MainAdapterType {
    var expoDatas: ArrayList<ExpoBannerData> = arrayListOf()

    override fun getItemType(): Int = 2
}
