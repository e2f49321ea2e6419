/*
 * Response model that pairs a WidgetHomeYMLProdsContent with a pageKey on top of the BaseResponse
 * fields, which toString leaves out.
 */
package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetHomeYMLProdsRsp(
    var content: WidgetHomeYMLProdsContent? = null,
    var pageKey: String? = null
) : BaseResponse() {


    override fun toString(): String {
        return "WidgetHomeYMLProdsRsp(content=$content, pageKey=$pageKey)"
    }
}
