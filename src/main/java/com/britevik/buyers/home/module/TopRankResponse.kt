/*
 * Wraps ranking lists as one adapter row reported as item type 9.
 */
package com.britevik.buyers.home.module

import com.britevik.buyers.home.module.adapter.MainAdapterType

class TopRankResponse : MainAdapterType {
    var content:ArrayList<TopRankInfo>? = null

    override fun getItemType(): Int  = 9
}
