/*
 * Holds one ranking entry decoded by Moshi, with every field nullable, and builds its display
 * title and subtitle from string resources.
 */
package com.britevik.buyers.rubik.module

import android.content.Context
import com.britevik.buyers.rubik.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RankInfo {

    var rankingId: String? = null

    var rankingType: String? = null

    var rankingTypeName: String? = null

    var dimensionName: String? = null

    var dimensionType: Int? = null

    var rankingTotalValue: String? = null

    var rankingDesc: String? = null

    var rankingUrl: String? = null

    var prodList: ArrayList<RankProduct>? = null

    var eleActtp: String? = null

    var eleCatcd: String? = null

    var eleActid: String? = null

    var eleCatlvl: String? = null

    var dimensionNameFormatShow: String? = null


    /**
     * A null, empty or whitespace-only dimensionNameFormatShow falls back to the in_X1Xs resource
     * formatted with dimensionName; otherwise that text is returned unchanged.
     */
    fun getSubTitle(context: Context): String {
        if (null == dimensionNameFormatShow || dimensionNameFormatShow!!.isBlank())
            return context.getString(R.string.in_X1Xs, dimensionName) ?: ""
        return dimensionNameFormatShow ?: ""
    }

    /**
     * Joins rankingTypeName and the Products string with a space; only a null name gives "", so an
     * empty name still yields a leading space.
     */
    fun getTitle(context: Context): String = if (null != rankingTypeName) {
        "$rankingTypeName ${context.getString(R.string.Products)}"
    } else {
        ""
    }

}
