/*
 * Starts from a push click and finishes right away. It turns the messageParam byte array back into
 * a MessageParamsMap, stores the message id for analytics, and passes the map to
 * MessageIntentRouter for navigation.
 */
package com.britevik.buyers.activity.push

import android.os.Bundle
import analytics2.Analytics
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.module.analytics.FASCommonParams
import com.britevik.widget.common.activity.BaseCompatActivity
import util.ParcelUtils

/**
 * 处理push的参数，直接跳到用户的对应界面
 */
class MessageHandleActivity : BaseCompatActivity(){

    private fun handlePushParams() {
        intent.getByteArrayExtra("messageParam")?.let { messageParam ->
            runCatching {
                ParcelUtils.unmarshall(messageParam, MessageParamsMap.CREATOR).map
            }.fold({
                FASCommonParams.push_msg_id = it["mId"]
                MessageIntentRouter.autoIntent(this, it)
            }, {
                Analytics.collectCatchError("push-event", "handle push params error ${it.message}")
            })
        }
        // finish runs whether the extra was missing, parsed or failed, so this activity never
        // stays open.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handlePushParams()
    }

}
