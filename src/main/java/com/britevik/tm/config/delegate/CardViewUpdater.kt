/*
 * Forwards a card's show or hide state to an optional callback, keyed by the fixed card id.
 */
package com.britevik.tm.config.delegate

import android.view.View
import com.alibaba.fastjson.JSON
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType
import order.CardViewCallback

class CardViewUpdater(
    private val callback: CardViewCallback?,
    private val cardType: MsgCardType?,
    private val cardId: String?
) {
    fun addOrUpdateCardView(view: View, show: Boolean) {
        if (show) {
            // Shown cards send their own type and view plus {"operationStatus":"1"}; a null
            // callback makes both branches do nothing.
            callback?.onAddOrUpdateCardView(
                cardType,
                view,
                cardId,
                JSON.toJSONString(hashMapOf("operationStatus" to "1"))
            )
        } else {
            // Hiding reports a custom text card with no view and an empty payload.
            callback?.onAddOrUpdateCardView(MsgCardType.CustomTextCard, null, cardId, "")
        }
    }
}
