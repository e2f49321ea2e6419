package com.britevik.tm.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** An order card shown in chat (tm/trade/order/card, tm/trade/url/toCard), compared by value. */
data class OrderCardInfo(
    var orderBusinessId: String? = null,
)

class OrderCardInfoRsp : BaseResponse() {
    var content: List<OrderCardInfo>? = null
}

class OrderUrlCardInfoRsp : BaseResponse() {
    var content: OrderCardInfo? = null
}
