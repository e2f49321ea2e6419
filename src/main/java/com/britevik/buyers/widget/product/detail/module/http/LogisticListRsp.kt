/*
 * Wraps an optional LogisticListContent in the shared BaseResponse type.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.prirator.britevik.httpclient.model.BaseResponse

data class LogisticListRsp(
        var content: LogisticListContent? = null
) : BaseResponse()
