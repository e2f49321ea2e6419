package com.britevik.buyers.person.module.myfavorite.poster

/** The poster editor's last section: the buyer's contact card. */
data class EditPosterContactData(
    var buyerInfo: BuyerInfo? = null
) : EditPosterMultiItemEntity {
    override fun getItemType(): Int = 2
}
