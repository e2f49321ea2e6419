/*
 * Holds one product entry for a history list, with nullable string fields read from JSON and a
 * helper that builds one display line from membership years and R&D capacity.
 */
package com.britevik.buyers.activity.module.history

import android.text.TextUtils
import com.britevik.components.module.search.SearchProduct.SignLogoInfo as SignLogoData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProductHistoryYMLContent {
    var productId: String? = null
    var comId: String? = null
    var image: String? = null
    var name: String? = null
    var prodPrice: String? = null
    var prodPriceUnit: String? = null
    var minOrder: String? = null
    var minOrderShow: String? = null
    var hasVideo: Int = 0
    var auditType: String? = null
    var auditLogoUrl: String? = null
    var memberYears: String? = null
    var rdCapacity: String? = null
    var comOnlineTradeAble: Boolean = false
    var signLogoInfo: SignLogoData? = null
    var auditLogoUrlV2: String? = null

    /**
     * Joins the two parts and skips whichever is empty (TextUtils.isEmpty treats null as empty):
     * with memberYears "5" and rdCapacity "R&D" it returns "5 · R&D"; with memberYears empty it
     * returns rdCapacity as is, even if that is null.
     */
    fun getShowInfos(): String? {
        return if (TextUtils.isEmpty(memberYears)) {
            rdCapacity
        } else {
            when {
                TextUtils.isEmpty(rdCapacity) -> memberYears
                else -> "$memberYears · $rdCapacity"

            }
        }
    }
}
