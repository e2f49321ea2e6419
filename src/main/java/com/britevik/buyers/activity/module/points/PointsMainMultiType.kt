package com.britevik.buyers.activity.module.points

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A block of the points page: 1 the head picture, 2 the ways to gain points, 3 the gifts. */
interface PointsMainMultiType : MultiItemEntity
