/*
 * Holds one ranked product entry as nullable mutable fields and maps its numeric ranking type to a
 * badge drawable; TopRankInfo keeps these in prodList.
 */
package com.britevik.components.module.toprank

import com.britevik.components.R

class ProductRankInfo() {
    var comId: String? = null
    var ranking: Int? = null
    var rankingType: Int? = null
    var rankingValue: String? = null
    var rankingChangeShow: String? = null
    var prodId: String? = null
    var picUrl: String? = null
    var prodDetailUrl: String? = null
    var prodName: String? = null
    var prodPrice: String? = null
    var priceUnit: String? = null
    var extendedInfo: String? = null

    /**
     * Recomputed on each read; a null or unlisted type such as 7 falls back to the same icon as
     * type 1.
     */
    val rightIcon get() = when (rankingType) {
        1 -> R.drawable.icon_toprank_hot
        2 -> R.drawable.icon_toprank_order
        3 -> R.drawable.icon_toprank_views
        4 -> R.drawable.icon_toprank_up
        else -> R.drawable.icon_toprank_hot
    }
}
