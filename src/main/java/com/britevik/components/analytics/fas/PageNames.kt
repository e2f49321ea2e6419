/*
 * Gives each page label a Kotlin name as a compile-time constant. Every value except live is
 * written in Chinese characters and must be kept character for character.
 */
package com.britevik.components.analytics.fas

// Page Names
object PageNames {
    const val homePage = "首页"
    const val keywordListPage = "关键词/目录列表页"
    const val companyList = "公司列表"
    const val productDetailPage = "产品详情页"
    const val exhibitionCompanyDetailPage = "展示厅公司详情页"
    const val buyerIdentity = "买家身份"
    const val buyerIndustry = "买家行业"
    const val buyerMailbox = "买家邮箱"
    const val inquiryBasket = "询盘篮"
    const val productCompanyListPage = "产品/公司列表页"
    const val newsList = "资讯列表"
    const val newsDetail = "资讯详情"
    const val splashAd = "开屏广告"
    const val interstitialAd = "插屏广告"
    /**
     * This is the only plain ASCII value here. It equals AnalyticsKeys.live, so both constants
     * yield the identical string.
     */
    const val live = "live"
    const val liveHall = "直播大厅"
    const val cloudPreviewPage = "云展预热页"
    const val cloudMainVenue = "云展主会场"
    const val cloudBranchVenue = "云展分会场"
    const val exhibitionHallHome = "展示厅首页"
    const val liveSpecialPage = "直播专题页"
}
