package com.britevik.buyers.home.module.adapter

import com.britevik.buyers.home.module.HotProducts

class HotProductsAdapterData : MainAdapterType {
    var hotProducts: ArrayList<HotProducts>? = null

    override fun getItemType(): Int = 3
}
