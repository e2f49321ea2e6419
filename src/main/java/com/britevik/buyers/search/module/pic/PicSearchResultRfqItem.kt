package com.britevik.buyers.search.module.pic

import com.britevik.buyers.search.module.adapter.PicSearchResultAdapterType

class PicSearchResultRfqItem : PicSearchResultAdapterType() {
    override fun getItemType(): Int = 2
}
