package com.britevik.buyers.activity.module.special.detail

import java.io.Serializable

/** A special's title, banner and menus (one tab each); passed between screens in intents. */
class SpecialDetailContent : Serializable {
    var activityId: String? = null
    var activityName: String? = null
    var bannerUrl: String? = null
    var activityMenuList: ArrayList<SpecialDetailMenu>? = ArrayList()
}
