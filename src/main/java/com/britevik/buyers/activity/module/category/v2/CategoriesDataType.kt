package com.britevik.buyers.activity.module.category.v2

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the categories page; its item type picks the layout: 1 inspired choices, 2 popular in a
 * country, 3 all categories, 4 a trending product, 5 loading, 6 no more data, 7 the trending title.
 */
interface CategoriesDataType : MultiItemEntity
