package com.britevik.buyers.activity.module.points

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A way to gain points; type "1" star buyer, "2" search, "3" post a sourcing request picks the page
 * its button opens.
 */
class GainPoints : MultiItemEntity {
    var type: String? = null
    var title: String? = null
    var point: String? = null
    var buttonText: String? = null
    var isCompleted: Boolean = false

    /** One row type: the gain list shows only these. */
    override fun getItemType(): Int = 0
}
