package com.britevik.components.module.discover

class VideoV2NoMoreDataItem : VideoV2ListType() {
    override fun getItemType(): Int = 3
}
