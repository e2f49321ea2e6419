package com.britevik.future.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.prirator.components.player.StandardPlayer
import com.prirator.components.player.VideoEventListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

/**
 * The app's player view: each player gets its own instance of the app's video listener (actionClass), and is
 * set up and started through the player library's option builder.
 */
open class FMFVideoPlayer : StandardPlayer {

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        actionClass?.let { addActionEvent(it.getDeclaredConstructor().newInstance()) }
    }

    /** The sound switch; the library's standard layout, which these players use, has none. */
    open val voiceBtn: View? get() = null

    /** Sound on or off; GSY keeps one mute flag for every player. */
    fun setVoiceEnable(enable: Boolean) {
        GSYVideoManager.instance().isNeedMute = !enable
    }

    /** Back to the idle look: cover and start button, as before the first play. */
    open fun resetUiState() = setStateAndUi(CURRENT_STATE_NORMAL)

    companion object {
        @JvmStatic
        var actionClass: Class<out VideoEventListener>? = null

        /**
         * Sets the player up for url (position is its place in a list), lets builderFunction change the
         * options, and starts it; with orientationUtils the fullscreen button turns the screen.
         */
        @JvmStatic
        @JvmOverloads
        fun playWithBuilder(
                player: StandardPlayer,
                url: String,
                position: Int = 0,
                orientationUtils: OrientationUtils? = null,
                builderFunction: ((GSYVideoOptionBuilder) -> GSYVideoOptionBuilder)? = null
        ) {
            val builder = GSYVideoOptionBuilder().setUrl(url).setCacheWithPlay(true).setPlayPosition(position)
            (builderFunction?.invoke(builder) ?: builder).build(player)
            orientationUtils?.let { utils ->
                player.fullscreenButton?.setOnClickListener {
                    utils.resolveByClick()
                    player.startWindowFullscreen(player.context, true, true)
                }
            }
            player.startPlayLogic()
        }
    }
}
