/*
 * Gives the developer tools manager a set of callbacks for toggling push notifications, reading
 * the chat token, and inspecting or changing A/B test configuration. Each callback looks up its
 * collaborator when the tool invokes it, not during init. A/B test data passes between the tool
 * and the app as JSON text in both directions.
 */
package com.britevik.buyers.activity.application

import android.app.Application
import android.content.Context
import com.alibaba.fastjson.JSON
import com.prirator.frame.httpclient.converter.JsonConverter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.module.ABTestConfig
import com.britevik.devtools.DevToolsManager
import com.britevik.widget.common.manager.ComponentsExpandManager

object AppInitializer {
    @JvmStatic
    fun init(context: Context?) {
        // The app argument becomes null when context is null or its application context is not an
        // Application.
        DevToolsManager.init(
            app = context?.applicationContext as? Application,
            switchPushFunc = { enable ->
                val messageNavigator =
                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                messageNavigator.setNotificationEnabled(enable)
            },
            getIMTokenFunc = {
                val messageNavigator =
                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java)
                messageNavigator.getChatToken()
            },
            getUseLocalABTestConfig = {
                ABTestConfigHelper.isUseLocal()
            },
            setUserLocalABTestConfig = { userLocal ->
                ABTestConfigHelper.setUseLocal(userLocal)
            },
            updateABTestCopy = { content ->
                val config = JsonConverter.fromJson(content, ABTestConfig::class.java)
                if (config != null) {
                    // If JsonConverter cannot parse the content into an ABTestConfig, the result
                    // is null and is dropped, so the current readable version stays as it is.
                    ABTestConfigHelper.updateReadableVersion(config)
                }
            },
            getABTestConfig = {
                JSON.toJSONString(ABTestConfigHelper.content ?: arrayListOf<ABTestConfig>())
            },
            subscribeABTestConfig = { callback ->
                ABTestConfigHelper.addListener { config ->
                    callback(JSON.toJSONString(config ?: arrayListOf<ABTestConfig>()))
                }
            },
            changeABTestConfig = { _, onFinish ->
                ABTestConfigHelper.fetchConfig(UserManager.getCompanyId(), onFinish)
            },
        )
    }
}
