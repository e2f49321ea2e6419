package com.britevik.buyers.search.module.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the picture search results: 1 a product, 2 the RFQ card, 3 loading, 4 no more data. */
abstract class PicSearchResultAdapterType : MultiItemEntity
