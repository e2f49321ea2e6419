/*
 * Response model that holds a content list and a pageKey; code, err and message are inherited from
 * BaseResponse.
 */
package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetHomeProdsRsp(
    var content: List<WidgetProdDefaultData>? = null,
    var pageKey: String? = null
) : BaseResponse() {
    /**
     * Returns false for null, for empty, or for a single element whose isNullObj() is true; any
     * list of two or more returns true.
     */
    fun contentIsNotEmpty(): Boolean {
        return !(content.isNullOrEmpty() || (content?.size == 1 && content!![0].isNullObj()))
    }
}
