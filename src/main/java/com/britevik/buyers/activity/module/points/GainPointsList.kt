package com.britevik.buyers.activity.module.points

class GainPointsList(var gainList: MutableList<GainPoints>?) : PointsMainMultiType {
    override fun getItemType(): Int = 2
}
