/*
 * Reports a card view's exposure state through the CardViewCallback as a JSON extra.
 * operationStatus is "1" when exposed and "0" otherwise, and nothing is sent when no callback was
 * given.
 */
package com.britevik.tm.config.delegate

import android.view.View

import com.alibaba.fastjson.JSON
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType

import java.util.HashMap

import order.CardViewCallback

internal class OperationStatusReporter(
        val callback: CardViewCallback?,
        val cardType: MsgCardType,
        val msgId: String
) : (View, Boolean) -> Unit {
    /**
     * Lets the reporter be passed as a plain function of view and exposure flag.
     */
    override fun invoke(tmpCardView: View, exposure: Boolean) {
        reportOperationStatus(tmpCardView, exposure)
    }

    fun reportOperationStatus(tmpCardView: View, exposure: Boolean) {
        callback?.let {
            val extra = HashMap<String, String>()
            extra["operationStatus"] = if (exposure) "1" else "0"
            it.onAddOrUpdateCardView(cardType, tmpCardView, msgId, JSON.toJSONString(extra))
        }
    }
}
