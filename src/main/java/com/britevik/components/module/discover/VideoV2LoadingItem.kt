package com.britevik.components.module.discover

class VideoV2LoadingItem : VideoV2ListType() {
    override fun getItemType(): Int = 2
}
