package com.britevik.buyers.activity.module.points

/** The points page's banner and the buyer's points. */
class HeadPic(var headPicUrl: String?, var myPoints: String?) : PointsMainMultiType {
    override fun getItemType(): Int = 1
}
