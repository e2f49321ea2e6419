package com.britevik.tm.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** An order card shown in chat (tm/trade/order/card, tm/trade/url/toCard), compared by value. */
data class OrderCardInfo(
    var orderBusinessId: String? = null,
    var orderId: String? = null,
    var products: List<OrderProduct>? = null,
)

/** One product line of an order card. */
data class OrderProduct(
    var prodName: String? = null,
    var priceDesc: String? = null,
    var countDesc: String? = null,
    var picUrl: String? = null,
)

class OrderCardInfoRsp : BaseResponse() {
    var content: List<OrderCardInfo>? = null
}

class OrderUrlCardInfoRsp : BaseResponse() {
    var content: OrderCardInfo? = null
}

/** An order message's JSON: the order it is about. */
class TmOrderMessageInfo {
    var data: OrderCardInfo? = null
}
