/*
 * Holds one page of widget element lists and a page key on top of the shared response fields.
 */
package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetElementListRsp(
		var content: ArrayList<WidgetElementList>? = null,
		var pageKey: String? = null
): BaseResponse()
