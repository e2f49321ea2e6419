package com.britevik.buyers.activity.module.order

/** The row shown at the end of the list while the next page loads. */
class MyOrderLoading : MyOrderType {
    override fun getItemType(): Int = 2
}
