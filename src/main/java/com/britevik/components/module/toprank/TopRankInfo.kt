/*
 * Describes one ranking list within search results, holding ranked product and company lists, and
 * builds its localized title and subtitle on request.
 */
package com.britevik.components.module.toprank

import android.content.Context
import com.britevik.components.R
import com.britevik.components.module.search.SearchResultUIType

open class TopRankInfo() : SearchResultUIType {
    /**
     * Returns the constant 7 for every instance, whatever its fields hold.
     */
    override fun getItemType(): Int = 7

    var rankingId: String? = null
    var rankingType: Int? = null
    var dimensionName: String? = null
    var dimensionNameFormatShow: String? = null
    var rankingUrl: String? = null
    var dimensionType: Int? = null
    var catlvl: String? = null
    var rankingTypeName: String? = null
    var rankingDesc: String? = null
    var catcd: String? = null
    var rankingTotalValue: String? = null
    var prodList: ArrayList<ProductRankInfo>? = null
    var comList: ArrayList<CompanyRankInfo>? = null

    fun getSubTitle(context: Context): String {
        // A non-blank formatted name wins; otherwise dimensionName fills the in_X1Xs template,
        // where a null value is formatted as the text null.
        return if (!dimensionNameFormatShow.isNullOrBlank())
            dimensionNameFormatShow ?: ""
        else
            context.getString(R.string.in_X1Xs, dimensionName)
    }

    /**
     * Example: rankingTypeName "Hot" with isProduct true gives "Hot " plus the Products string; a
     * null rankingTypeName yields an empty string.
     */
    fun getTitle(isProduct: Boolean, context: Context): String {
        rankingTypeName?.let {
            return it + " " + context.getString(if (isProduct) R.string.Products else R.string.Suppliers)
        }
        return ""
    }
}
