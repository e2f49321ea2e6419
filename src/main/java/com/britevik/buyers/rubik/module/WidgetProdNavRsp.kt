/*
 * Response holding one page of product navigation entries plus a pageKey, on top of the status
 * fields of BaseResponse.
 */
package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetProdNavRsp(
        var content: ArrayList<WidgetProdNavDefaultData>? = null,
        var pageKey: String? = null
) : BaseResponse()
