package com.britevik.buyers.activity.company.module

import com.britevik.buyers.activity.company.module.capacity.CapacityMultiItemEntity

/** A capacity line; arOverride tells that the value was verified by the audit. */
class ARFiled : CapacityMultiItemEntity {
    var key: String? = null
    var value: String? = null
    var arOverride: Boolean = false

    override fun getItemType(): Int = 2
}
