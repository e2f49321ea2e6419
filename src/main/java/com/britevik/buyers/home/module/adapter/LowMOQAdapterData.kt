package com.britevik.buyers.home.module.adapter

import com.britevik.buyers.home.module.LowMOQ

/** The low-MOQ row, listed right after the most popular one. */
class LowMOQAdapterData : MainAdapterType {
    var lowMOQ: ArrayList<LowMOQ>? = null

    override fun getItemType(): Int = 5
}
