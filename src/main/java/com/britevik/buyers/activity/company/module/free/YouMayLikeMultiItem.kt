package com.britevik.buyers.activity.company.module.free

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the "you may like" list: 1 a supplier, 2 one of its products. */
interface YouMayLikeMultiItem : MultiItemEntity
