package com.britevik.components.analytics.fas

/**
 * What an exposure or a click event says about its element: FASDataManager sends the module as
 * module_name, the page type in pgctnt, and the rest as the element content (electnt).
 */
class FASElementContent(
    var module: String? = null,
    var position: Int? = null,
    var st: String? = null,
    var adsSeriesId: String? = null,
    var adsId: String? = null,
    var productId: String? = null,
    var companyId: String? = null,
    var searchType: String? = null,
    var searchMaterial: String? = null,
    var actType: String? = null,
    var actId: String? = null,
    var pgType: String? = null,
    var puSubType: String? = null,
    var linkType: String? = null,
    var linkParam: String? = null,
    var itemType: String? = null,
    var itemId: String? = null,
    var rfqId: String? = null,
    var messageId: String? = null,
    var liveId: String? = null,
    var ele_catcd: String? = null,
    var ele_catlvl: String? = null,
    var element_target_url: String? = null,
    var is_first_read: String? = null,
    var sf_plan_id: String? = null,
    var ele_fl: String? = null,
    var ele_videoid: String? = null,
    var ele_videotype: String? = null,
    var ele_modstatus: String? = null,
    var adsTp: String? = null,
    var flxDelivTp: String? = null,
    var ele_material_id: String? = null,
    var ele_si: String? = null,
    var ele_text: String? = null,
    var page_url: String? = null,
    var trade_type: String? = null,
    var category_id: String? = null,
    var ele_tabnm: String? = null,
    var ele_somia: String? = null,
    var ele_inq_id: String? = null,
    var ele_fmt: String? = null
)
