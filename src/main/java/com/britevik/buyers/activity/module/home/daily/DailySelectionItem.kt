package com.britevik.buyers.activity.module.home.daily

import com.britevik.buyers.widget.product.detail.module.http.ProductRankInfo
import java.io.Serializable

/** One product of the daily selection, with its supplier and, when ranked, its ranking. */
class DailySelectionItem : Serializable {
    var productId: String? = null
    var productName: String? = null
    var imgList: ArrayList<String>? = null
    var price: String? = null
    var priceUnit: String? = null
    var minOrderInfo: String? = null
    var companyId: String? = null
    var companyName: String? = null
    var logo: String? = null
    var memberType: String? = null
    var auditType: String? = null
    var auditLogoUrl: String? = null
    var rankingInfo: ProductRankInfo? = null
    var catCode: String? = null
    var catName: String? = null
}
