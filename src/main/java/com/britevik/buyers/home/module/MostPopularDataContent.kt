package com.britevik.buyers.home.module

import com.britevik.buyers.home.module.adapter.MainAdapterType
import java.io.Serializable

/** The most popular categories of a country (countryKey). */
class MostPopularDataContent : MainAdapterType, Serializable {
    var countryKey: String? = null
    var items: ArrayList<MostPopular>? = null

    override fun getItemType(): Int = 4
}
