package com.britevik.buyers.activity.module.advert

import java.io.Serializable

/**
 * One advert: its picture, the link it opens and the time span (milliseconds) it may be shown in.
 */
class Advert : Serializable {
    var adsId: String? = null
    var picUrl: String? = null
    var bannerLinkType: String? = null
    var bannerLinkParam: String? = null
    var lastUpdateTime: Long = 0
    var beginTime: Long = 0
    var endTIme: Long = 0
}
