package com.britevik.buyers.activity.module.order

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the orders list: 0 an order notification, 2 the loading row. */
interface MyOrderType : MultiItemEntity
