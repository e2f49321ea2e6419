package com.britevik.buyers.home.module.adapter

class YouMayLikeTitle : MainAdapterType {
    override fun getItemType(): Int = 6
}
