package com.britevik.buyers.activity.module.history

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the product history page; its item type picks the layout: 1 the history title, 2 the
 * history grid, 3 "more", 4 the recommendations title, 5 a recommended product, 6 loading, 7 no
 * more recommendations.
 */
interface ProductHistoryAdapterType : MultiItemEntity
