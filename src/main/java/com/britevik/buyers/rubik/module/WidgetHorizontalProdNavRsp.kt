/*
 * Carries a list of default-data entries and a page key on top of BaseResponse; Moshi generates
 * its JSON adapter.
 */
package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetHorizontalProdNavRsp(
        var content: MutableList<WidgetHorizontalProdNavDefaultData>? = null,

        var pageKey: String? = null

) : BaseResponse()
