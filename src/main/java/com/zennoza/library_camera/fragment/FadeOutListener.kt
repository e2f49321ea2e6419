/*
 * Animator listener for the hint fade: once the alpha animation ends it sets the fragment's hint
 * view to GONE; every other callback does nothing.
 */
package com.zennoza.library_camera.fragment

import android.animation.Animator
import android.view.View

class FadeOutListener(private val fragment: CameraVideoFragment):Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        //no op
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.hintView?.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
        //no op
    }

    override fun onAnimationStart(animation: Animator) {
        //no op
    }
}
