/*
 * Holds a poster being edited; generateAdapter = true makes Moshi build a JSON adapter for it.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditPosterContent(
        /**用户信息*/
        var buyerInfo: BuyerInfo? = null,
        /**选中的图片列表*/
        var posterPics: List<PosterPic>? = null,
        /**远程海报id*/
        var posterNum: String? = null
)
