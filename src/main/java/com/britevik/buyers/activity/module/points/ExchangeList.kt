package com.britevik.buyers.activity.module.points

/** The gifts; later pages are added to exchangeList. */
class ExchangeList(var exchangeList: ArrayList<ExchangePoints>?) : PointsMainMultiType {
    override fun getItemType(): Int = 3
}
