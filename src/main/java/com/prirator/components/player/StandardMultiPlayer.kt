/*
 * Player view that gets its video manager from PlayerManager, looked up by the string from getKey.
 * Release and manager access both use that key, so views with equal keys share one manager.
 */
package com.prirator.components.player

import android.content.Context
import android.util.AttributeSet
import com.prirator.components.player.exo.PlayerManager
import com.shuyu.gsyvideoplayer.R
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

open class StandardMultiPlayer : StandardPlayer {

    constructor(context: Context) : super(context)

    constructor(context: Context, full: Boolean) : super(context, full)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.video_layout_standard
    }

    override fun releaseVideos() {
        PlayerManager.getVideoManager(getKey()).release()
    }

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        // Initialises the keyed manager with the application context on every call, then returns
        // it.
        PlayerManager.getVideoManager(getKey()).initContext(context.applicationContext)
        return PlayerManager.getVideoManager(getKey())
    }

    /**
     * The default key comes from toString(). A subclass returning a fixed string makes several
     * views share one manager.
     */
    open fun getKey(): String = this.toString()
}
