package com.britevik.buyers.home.module.adapter

/** The low-MOQ row, listed right after the most popular one. */
class LowMOQAdapterData : MainAdapterType {
    var lowMOQ: ArrayList<Any>? = null

    override fun getItemType(): Int = 5
}
