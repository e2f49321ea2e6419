package com.britevik.buyers.activity.company.module

import com.britevik.buyers.activity.company.module.capacity.CapacityMultiItemEntity

/**
 * A line of a supplier's profile or capacity group (moduleName names the group), shown in sort
 * order; fromAs tells that the audit verified it.
 */
class ARFiledNew : CapacityMultiItemEntity {
    var moduleName: String? = null
    var name: String? = null
    var value: String? = null
    var fromAs: Boolean? = null
    var sort: Int = 0

    override fun getItemType(): Int = 2
}
