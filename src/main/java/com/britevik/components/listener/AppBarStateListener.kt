/*
 * Turns AppBarLayout offset callbacks into three states and tells subclasses only about
 * transitions, through onStateChanged. The last state is kept, so repeated offsets within one
 * state stay silent.
 */
package com.britevik.components.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Because the listener starts at IDLE, a first offset partway through scrolling reports
     * nothing.
     */
    private var currentState =
        State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        val newState = when {
            verticalOffset == 0 -> {
                if (currentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                State.EXPANDED
            }
            // With a totalScrollRange of 300, an offset of -300 or lower gives COLLAPSED and -120
            // gives IDLE, while 0 gives EXPANDED from the branch above.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (currentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                State.COLLAPSED
            }
            else -> {
                if (currentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                State.IDLE
            }
        }
        currentState = newState
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)

    enum class State {
        EXPANDED,

        COLLAPSED,

        IDLE
    }
}
