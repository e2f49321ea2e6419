package com.britevik.buyers.home.module

import com.britevik.buyers.home.module.adapter.MainAdapterType

/** One product of the "you may like" list. */
class YouMayLike : MainAdapterType {
    override fun getItemType(): Int = 7
}
