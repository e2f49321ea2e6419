/*
 * Nullable product fields plus optional ranking data, reported as item type 4.
 */
package com.britevik.buyers.activity.module.category.v2

class CategoriesYMLItem : CategoriesDataType {

    var prodImgUrl: String? = null
    var prodName: String? = null
    var prodId: String? = null
    var comId: String? = null
    var prodPrice: String? = null
    var hasVideo: Boolean? = null
    var priceUnit: String? = null
    var minOrderInfo: String? = null
    var rankingInfo: CategoriesYMLRanking? = null

    /**
     * Constant, so every instance reports type 4 whatever its fields hold.
     */
    override fun getItemType(): Int {
        return 4
    }
}
