/*
 * Base player that reads the shared WifiTipSettings flag when it is created and again before each
 * start click. It asks for network confirmation only for non-local URLs while not on Wi-Fi. The
 * confirmation itself is handed to startPlayWithWifiCheck, and the companion forwards actionClass
 * and play to the parent class's static members.
 */
package com.britevik.videoplayer.fmf

import android.content.Context
import android.util.AttributeSet
import com.prirator.components.player.VideoEventListener
import com.britevik.videoplayer.WifiTipSettings
import com.britevik.videoplayer.startPlayWithWifiCheck
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

/**
 * Video player base FMFVideoPlayer.
 */
open class FMFVideoPlayer : com.britevik.future.player.FMFVideoPlayer {

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun init(context: Context?) {
        super.init(context)
        setNeedShowWifiTip(WifiTipSettings.needShowWifiTip)
    }

    override fun clickStartIcon() {
        // The flag is read again before super, so a value cleared by applyWifiTipSetting after
        // init applies to this click.
        setNeedShowWifiTip(WifiTipSettings.needShowWifiTip)
        super.clickStartIcon()
    }

    override fun isShowNetConfirm(): Boolean {
        return if (this.mOriginUrl.startsWith("file") || this.mOriginUrl.startsWith("android.resource")) false
        else if (!CommonUtil.isWifiConnected(context) && mNeedShowWifiTip) true
        else false
    }

    override fun showWifiDialog() = startPlayWithWifiCheck(mContext)

    companion object PlayerCompanion {
        // Holds no value of its own, because both the getter and the setter read and write the
        // parent class's static actionClass.
        @JvmStatic
        var actionClass: Class<out VideoEventListener>?
            get() = com.britevik.future.player.FMFVideoPlayer.actionClass
            set(value) {
                com.britevik.future.player.FMFVideoPlayer.actionClass = value
            }

        @JvmOverloads
        fun play(
                player: com.britevik.future.player.FMFVideoPlayer,
                url: String,
                position: Int = 0,
                orientationUtils: OrientationUtils? = null,
                builderFunction: ((GSYVideoOptionBuilder) -> GSYVideoOptionBuilder)? = null
        ) {
            // With the defaults, this plays from position 0 with no orientation utils and no
            // builder function. @JvmOverloads gives Java callers the shorter overloads as well.
            com.britevik.future.player.FMFVideoPlayer.playWithBuilder(player, url, position, orientationUtils, builderFunction)
        }
    }
}
