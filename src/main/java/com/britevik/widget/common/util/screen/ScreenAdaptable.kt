package com.britevik.widget.common.util.screen

/**
 * A screen (Activity) or part of one (Fragment) whose sizes follow the design width: an Activity
 * adapts itself and may go full screen; a Fragment can step out of the adaptation for a while.
 */
interface ScreenAdaptable {
    fun applyStatusBarAndRun(function: (() -> Unit)?) {
        function?.invoke()
    }

    fun applyFullScreen() {}

    fun adaptScreenSize() {}

    fun cancelScreenAdapt() {}

    fun applyScreenAdapt() {}

    fun runWithoutScreenAdapt(function: (() -> Unit)?) {
        function?.invoke()
    }
}
