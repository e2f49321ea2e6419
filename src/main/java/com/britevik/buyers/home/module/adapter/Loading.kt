package com.britevik.buyers.home.module.adapter

/** The loading row under the "you may like" list. */
class Loading : MainAdapterType {
    override fun getItemType(): Int = 8
}
