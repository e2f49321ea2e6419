package com.britevik.buyers.person.module.myfavorite.poster

/** The poster editor's first section: the poster's title and text. */
data class EditPosterDescriptionData(
    var title: String? = null,
    var description: String? = null
) : EditPosterMultiItemEntity {
    override fun getItemType(): Int = 0
}
