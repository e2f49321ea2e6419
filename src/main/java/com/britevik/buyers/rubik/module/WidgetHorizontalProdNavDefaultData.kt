/*
 * List item model for a horizontal product navigation widget; it derives its adapter view type
 * from eleProdType and decides whether to use its own card image or the first product's picture.
 */
package com.britevik.buyers.rubik.module

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetHorizontalProdNavDefaultData : MultiItemEntity {
    var id: String? = null
    var eleType: String? = null
    var eleProdType: String? = null
    var titleObj: WidgetTextData? = null

    var cardImageObj: WidgetImageData? = null
    var link: String? = null
    var trackToken: WidgetTrackData? = null

    var subDefaultData: ArrayList<WidgetProdDefaultData>? = null

    override fun getItemType(): Int = HorizontalProdNavItemType.getValueByTag(eleProdType).valueOf()

    /**
     * True only when eleType is "2" and a card image object exists.
     */
    val isUseSelfImage get() = eleType == "2" && cardImageObj != null

    /**
     * Null when subDefaultData is null or empty; otherwise this is the first product's
     * firstPic300Url, which may itself be null.
     */
    val firstProdImage get() = if (subDefaultData != null && subDefaultData?.size!! > 0)
        subDefaultData?.get(0)?.firstPic300Url
    else null

}
