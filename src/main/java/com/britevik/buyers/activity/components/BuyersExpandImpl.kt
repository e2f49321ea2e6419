package com.britevik.buyers.activity.components

import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import expand.ProductExpand
import feature.FeatureFlagKey
import service.ChatService

/**
 * The supplier screens' switches, each the same switch the app keeps elsewhere: live rooms as the chat service
 * says, calling a supplier as the build says, online trade as the product switches say.
 */
class BuyersExpandImpl : FeatureFlagKey {
    override fun isEnabled(): Boolean = isOnlineTradeEnabled()

    override fun isLiveEnabled(): Boolean = ComponentsExpandManager.findExpandListener(ChatService::class.java).isLiveEnabled()

    override fun isCallUsEnabled(): Boolean = FeatureUtils.isCallSupported()

    override fun isOnlineTradeEnabled(): Boolean = ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isTradeEnabled
}
