package com.britevik.components.module.toprank

/**
 * A supplier in a top-ranking list, with its picture and logo.
 */
class CompanyRankInfo {
    var comId: String? = null
    var picUrl: String? = null
    var logoPicUrl: String? = null
}
