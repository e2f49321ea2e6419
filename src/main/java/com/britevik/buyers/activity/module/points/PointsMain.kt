package com.britevik.buyers.activity.module.points

/** The points page: banner, the buyer's points, the ways to gain points and the first gifts. */
class PointsMain {
    var bannerUrl: String? = null
    var totalPoints: String? = null
    var gainInfo: MutableList<GainPoints>? = null
    var giftList: List<ExchangePoints>? = null

    fun isEmpty() = bannerUrl.isNullOrEmpty() && gainInfo.isNullOrEmpty() && giftList.isNullOrEmpty()
}
