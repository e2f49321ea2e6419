/*
 * Holds ranking strings and derives a subtitle, preferring a preformatted text over a localized
 * template.
 */
package com.britevik.buyers.activity.module.category.v2

import android.content.Context
import com.britevik.buyers.activity.R

class CategoriesYMLRanking {

  var ranking: String? = null
  var rankingId: String? = null
  var rankingUrl: String? = null
  var rankingTypeName: String? = null
  var dimensionName: String? = null
  var dimensionNameFormatShow: String? = null

  fun getSubTitle(context: Context): String {
    // A null, empty or whitespace dimensionNameFormatShow falls back to the in_X1Xs string
    // formatted with dimensionName.
    return if (dimensionNameFormatShow.isNullOrBlank()) {
      context.getString(R.string.in_X1Xs, dimensionName)
    } else {
      dimensionNameFormatShow ?: ""
    }
  }
}
