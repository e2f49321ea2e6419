/*
 * Builds a PushTokenListener that reports only token failures, sending each one as a
 * "PushTokenResult" event that carries the manufacturer, error code and message.
 */
package com.britevik.components.analytics

import com.prirator.frame.core.model.PushManufacturerEnum
import com.britevik.components.analytics.fas.FASConfigHelper
import org.json.JSONObject
import push.PushTokenListener
import annotations.PublicApi

object PushTokenTracker {

    /**
     * 获取 pushToken 上报回调
     */
    @PublicApi
    fun createPushTokenCallback(): PushTokenListener {
        return object : PushTokenListener {
            /**
             * Received tokens are ignored, so a successful token sends no event.
             */
            override fun onTokenReceived(pushManufacturerEnum: PushManufacturerEnum, token: String) {
            }

            override fun onTokenError(pushManufacturerEnum: PushManufacturerEnum, errorCode: String, errorString: String?) {
                // push_way 与 push_way_name 取的是推送厂商 pushManufacturerEnum 的 toString()
                JSONObject().also {
                    it.put("push_way", pushManufacturerEnum.toString())
                    it.put("push_way_name", pushManufacturerEnum.toString())
                    it.put("push_token_result_code", errorCode)
                    // A null errorString removes the key, so the event then has no
                    // push_token_result_msg.
                    it.put("push_token_result_msg", errorString)
                }.let {
                    // Each failure callback sends its own event, and repeated errors are not
                    // merged.
                    FASConfigHelper.trackEvent("PushTokenResult", it)
                }
            }
        }
    }
}
