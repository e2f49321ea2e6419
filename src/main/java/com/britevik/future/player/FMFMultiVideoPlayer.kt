package com.britevik.future.player

import android.content.Context
import android.util.AttributeSet
import com.prirator.components.player.StandardMultiPlayer

/** A player of a list where several play side by side, each through its own video manager. */
open class FMFMultiVideoPlayer : StandardMultiPlayer {

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
