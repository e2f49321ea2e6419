package com.britevik.components.module.toprank

/**
 * A supplier in a top-ranking list: its place, picture and logo, and the page it links to.
 */
class CompanyRankInfo {
    var comId: String? = null
    var comName: String? = null
    var ranking: Int? = null
    var rankingType: Int? = null
    var rankingValue: String? = null
    var picUrl: String? = null
    var logoPicUrl: String? = null
    var comDetailUrl: String? = null
}
