/*
 * Data class bundling buyer info, poster pictures and a poster count string, each nullable and
 * null by default.
 */
package com.britevik.buyers.activity.module.favorite.poster

import com.britevik.buyers.person.module.myfavorite.poster.BuyerInfo
import com.britevik.buyers.person.module.myfavorite.poster.PosterPic

data class EditPosterContent(var buyerInfo: BuyerInfo? = null,
                             var posterPics: List<PosterPic>? = null,
                             var posterNum: String? = null)
