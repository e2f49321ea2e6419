package com.britevik.buyers.activity.company.module.capacity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A line of a supplier's capacity dialog; type 2 is a name and value line. */
interface CapacityMultiItemEntity : MultiItemEntity
