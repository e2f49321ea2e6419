package com.britevik.buyers.home.feature.video.v2

import android.content.Context
import android.util.AttributeSet
import com.britevik.future.player.FMFMultiVideoPlayer

/** The player on a video list card: each card's video plays through its own manager. */
class DiscoverVideoListPlayer : FMFMultiVideoPlayer {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
