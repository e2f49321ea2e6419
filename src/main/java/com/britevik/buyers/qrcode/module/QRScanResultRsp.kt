/*
 * Extends BaseResponse with a nullable QRScanResult content, null by default.
 */
package com.britevik.buyers.qrcode.module

import com.prirator.britevik.httpclient.model.BaseResponse

data class QRScanResultRsp(
        var content: QRScanResult? = null
) : BaseResponse()
