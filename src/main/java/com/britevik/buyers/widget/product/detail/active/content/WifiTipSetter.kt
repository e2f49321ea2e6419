package com.britevik.buyers.widget.product.detail.active.content

import com.britevik.videoplayer.WifiTipSettings
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

/**
 * Applied to the player's option builder, so the Wi-Fi tip follows WifiTipSettings.needShowWifiTip
 * as read on each call.
 */
object WifiTipSetter : (GSYVideoOptionBuilder) -> GSYVideoOptionBuilder {
    override fun invoke(builder: GSYVideoOptionBuilder): GSYVideoOptionBuilder {
        return builder.setNeedShowWifiTip(WifiTipSettings.needShowWifiTip)
    }
}
