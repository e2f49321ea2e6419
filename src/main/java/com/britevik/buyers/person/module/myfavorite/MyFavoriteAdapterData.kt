package com.britevik.buyers.person.module.myfavorite

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.britevik.components.module.search.SearchProduct

/**
 * One row of the favourites list: a product (type 0), the loading row (1) or the no-more row (2), and whether the
 * product is picked.
 */
class MyFavoriteAdapterData(itemType: Int) : MultiItemEntity {
    private val type = itemType
    var prod: SearchProduct? = null
    var selected = false

    override fun getItemType() = type
}
