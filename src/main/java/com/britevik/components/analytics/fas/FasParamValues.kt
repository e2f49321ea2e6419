/*
 * Holds parameter values as compile-time constants, mostly strings in English or Chinese plus
 * numeric codes kept as strings. Several names share a value: codeOne, sourceOne, typeOne and
 * clickOne are all "1"; livePlaybackSource and livePlaybackType are "live_playback"; liveInType
 * and liveInSource are "live_in"; live and liveLabel are both "直播". Code comparing values cannot
 * tell these apart, so changing one constant does not change its twin.
 */
package com.britevik.components.analytics.fas

/**
 * FAS 埋点参数值常量。
 */
object FasParamValues {
    const val codeThree = "3"
    const val livePlaybackSource = "live_playback"
    const val codeFour = "4"
    const val exposeSource = "expo"
    /**
     * codeTwo and sourceTwo hold the same value, "2".
     */
    const val codeTwo = "2"
    const val venueSource = "venue"
    const val productsTab = "products"
    const val rankSource = "rank"
    const val suppliersTab = "suppliers"
    const val oasSource = "oas"
    const val keywordSearchLabel = "关键词搜索"
    const val categorySearchLabel = "目录搜索"
    const val imageSearchLabel = "图片搜索"
    const val relatedSearchLabel = "相关搜索词搜索"
    const val hotProductsByCategory = "Hot Products by Categories"
    const val liveTopicLabel = "直播专题"
    const val mostPopularLocal = "Most Popular in your country"
    const val lowMoqProducts = "Low MOQ Products"
    const val youMayLike = "You May Like"
    const val keywordCategoryProductList = "关键词/目录产品列表"
    const val productsLabel = "Products"
    const val companyListLabel = "公司列表"
    const val relateProductsFromSupplier = "Relate Products from This Supplier"
    const val needBulkPrice = "Need Bulk Price"
    const val needSamples = "Need Samples"
    const val minOrderQuantity = "Min.Order Quantity"
    const val needProductCatalogs = "Need Product Catalogs"
    const val preview = "预告"
    const val live = "直播"
    const val replay = "回放"
    /** 预告页、直播页、回放页 */
    const val previewPage = "预告页"
    const val livePage = "直播页"

    /** platform_type 取值 */
    const val platformType29 = "29"
    /**
     * Third value of the page group commented above, placed after platformType29.
     */
    const val replayPage = "回放页"
    /**
     * buildSuperProperties sends this as login_state when no user is logged in.
     */
    const val codeOne = "1"
    const val sendMsg = "SendMsg"
    /**
     * buildSuperProperties sends this as login_state for a logged-in user and as the default
     * login_source.
     */
    const val codeZero = "0"
    const val favorite = "Favorite"
    const val sourceOne = "1"
    const val sendCard = "SendCard"
    const val sourceTwo = "2"
    const val sendInquiry = "SendInquiry"
    const val sourceThree = "3"
    const val privateChat = "PrivateChat"
    const val sourceFour = "4"
    const val share = "Share"
    const val sourceFive = "5"
    const val subscribe = "Subscribe"
    const val sourceZero = "0"
    const val liveLabel = "直播"
    const val normalScan = "普通扫码"
    const val liveTopicPage = "直播专题页"
    const val scanLogin = "扫码登录"
    const val typeOne = "1"
    const val memberIdKey = "memberID"
    const val typeTwo = "2"
    const val emailLabel = "邮箱"
    const val videoType = "video"
    const val productLabel = "产品"
    const val venuesType = "venues"
    const val productCollection = "产品合集"
    const val liveInType = "live_in"
    const val bannerType = "banner"
    const val upcoming = "Upcoming"
    const val companyLabel = "公司"
    const val livePlaybackType = "live_playback"
    /**
     * rfqLabel is upper case while rfqType is lower case; the two strings differ.
     */
    const val rfqLabel = "RFQ"
    const val rfqType = "rfq"
    const val postSourcingNow = "Post Sourcing Request Now"
    const val productType = "product"
    const val postRfq = "Post RFQ"
    const val showroomType = "showroom"
    const val videoLabel = "video"
    const val searchType = "search"
    const val discover = "Discover"
    const val categoriesType = "categories"
    const val productInquiry = "产品询盘"
    const val picType = "pic"
    const val companyInquiry = "公司询盘"
    const val liveAdvanceType = "live_advance"
    const val clickOne = "1"
    const val liveInSource = "live_in"
}
