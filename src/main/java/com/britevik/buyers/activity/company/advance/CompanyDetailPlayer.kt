/*
 * A video player view that behaves like FMFVideoPlayer but keeps its voice button hidden, both
 * when it is first set up and after every UI reset.
 */
package com.britevik.buyers.activity.company.advance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.britevik.videoplayer.fmf.FMFVideoPlayer

class CompanyDetailPlayer : FMFVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, full: Boolean) : super(context, full)

    override fun init(context: Context?) {
        super.init(context)
        // The voice button is never shown in this player
        voiceBtn?.visibility = View.GONE
    }

    override fun resetUiState() {
        super.resetUiState()
        // The hide is repeated here so the button also stays hidden after each reset, not only
        // after init.
        voiceBtn?.visibility = View.GONE
    }
}
