package com.britevik.tm.module

import android.content.Context
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.tm.R

/** An order card shown in chat (tm/trade/order/card, tm/trade/url/toCard), compared by value. */
data class OrderCardInfo(
    var orderBusinessId: String? = null,
    var orderId: String? = null,
    var products: ArrayList<OrderProduct>? = null,
    /** "unpaid" (the buyer pays next), "shipped" (the buyer confirms receipt next), or another state. */
    var orderState: String? = null,
    var orderStateMsg: String? = null,
    var isSafeTrade: Boolean = false,
    var isSafeReceive: Boolean = false,
    var isSample: Boolean = false,
    var isFlatSample: Boolean = false,
    var currency: String? = null,
    var amount: String? = null,
) {
    /** The order's total, its currency first ("US$ 120.00"). */
    fun totalAmount(context: Context): String = context.getString(R.string.tm_order_total_amount, currency ?: "", amount ?: "")

    /** The confirm-receipt button's text, empty unless the goods were shipped. */
    fun getConfirmReceiveDesc(context: Context): String = if (orderState == "shipped") context.getString(R.string.Confirm_Receipt) else ""

    /** The pay button's text, empty unless the order waits for payment. */
    fun getPayDesc(context: Context): String = if (orderState == "unpaid") context.getString(R.string.Pay_Now) else ""
}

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
