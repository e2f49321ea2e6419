package com.britevik.buyers.search.module.pic

import com.britevik.buyers.search.module.adapter.PicSearchResultAdapterType

class PicSearchResultLoadingItem : PicSearchResultAdapterType() {
    override fun getItemType(): Int = 3
}
