package com.britevik.components.analytics.fas

/**
 * What a page view says about its page: FASDataManager.buildPageContentJson sends it as pgctnt.
 */
class FasEventParams(
    var pgSearchType: String? = null,
    var pgProductId: String? = null,
    var pgCompanyId: String? = null,
    var pgSearchMaterial: String? = null,
    var pgSi: String? = null,
    var pgItemType: String? = null,
    var pgItemId: String? = null,
    var pgType: String? = null,
    var pgSubtype: String? = null,
    var pgRfqId: String? = null,
    var pgLinkType: String? = null,
    var pgLinkParam: String? = null,
    var pgActtp: String? = null,
    var pgActid: String? = null,
    var pgAbt: String? = null,
    var pgAbp: String? = null,
    var pgCatcd: String? = null,
    var pgCatlvl: String? = null,
    var pgAdsTp: String? = null,
    var pgAdsId: String? = null,
    var pgFlxDelivTp: String? = null,
    var pgTranslate: String? = null,
    var pgIsSample: String? = null,
    var pgIsRushOrder: String? = null,
    var pgIsFlatPrice: String? = null,
    var pgIsTrade: String? = null,
    var pgTag: String? = null,
    /** How the search keyword was handled (e.g. a sensitive word): a search result page view sends it. */
    var pgKstType: String? = null,
    /** The specials' page views: the page and module they were opened from, their filter, sort, module and list. */
    var referPage: String? = null,
    var referModule: String? = null,
    var filter: String? = null,
    var sorderType: String? = null,
    var moduleId: String? = null,
    var cateCode: String? = null,
    var productListType: String? = null,
    var productListValue: String? = null
)
