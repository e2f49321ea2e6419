/*
 * Holds one ranking entry as plain strings and turns it into display pieces. These are a medal
 * drawable for ranks 1 to 3 and two captions formatted from string resources. Being Serializable
 * lets the object be passed whole.
 */
package com.britevik.buyers.widget.product.detail.module.http

import android.content.Context
import com.britevik.buyers.widget.product.R
import java.io.Serializable

class ProductRankInfo : Serializable{
    var rankingUrl: String? = null
    var dimensionName: String? = null
    var catcd: String? = null
    var ranking: String? = null
    var rankingTypeName: String? = null
    var rankingId: String? = null
    var catlvl: String? = null

    /**
     * Compares the ranking text exactly, so "1" gives the gold icon, while "01", "4" or null give
     * 0, meaning no drawable.
     */
    val rankImage: Int get() {
        return when (ranking) {
            "1" -> R.drawable.icon_rank_gold
            "2" -> R.drawable.icon_rank_sliver
            "3" -> R.drawable.icon_rank_bronze
            else -> 0
        }
    }

    fun getRankdesc(context: Context): String {
        // Formats rankingTypeName into the In_X1Xs resource, then appends a space and
        // dimensionName; a null dimensionName appends the text "null".
        return context.getString(R.string.In_X1Xs, rankingTypeName) + " " + dimensionName
    }

    fun getTopdesc(context: Context): String {
        return context.getString(R.string.Top_X1Xs, ranking)
    }
}
