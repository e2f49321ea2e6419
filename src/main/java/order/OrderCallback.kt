/*
 * Declares a callback that receives an order's business id, description and id, and separately an
 * order tip.
 */
package order

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.OrderTipInfo

interface OrderCallback {
    fun onOrderResult(orderBusinessId: String, orderDesc: String, orderId: String)
    fun onOrderTipInfo(orderTipInfo: OrderTipInfo)
}
