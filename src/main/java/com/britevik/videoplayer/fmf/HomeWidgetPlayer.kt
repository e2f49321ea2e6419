package com.britevik.videoplayer.fmf

import android.content.Context
import android.util.AttributeSet

/**
 * The player view of the home page's widgets and of the buyer's video screen.
 */
class HomeWidgetPlayer : FMFVideoPlayer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
