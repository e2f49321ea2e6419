/*
 * Detects the soft keyboard showing or hiding by watching the visible display height of the
 * activity's content view on each global layout. The listener registers itself at construction, so
 * removeListener must be called to detach it. A drop in visible height of more than 200 pixels
 * counts as a show and a rise of more than 200 counts as a hide, each reported with the size of
 * the change.
 */
package com.britevik.components.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.prirator.frame.common.util.ScreenUtils

class KeyboardVisibilityListener(
        val activity: Activity,
        var onShowListener: ((keyboardHeight: Int) -> Unit)? = null,
        var onHideListener: ((keyboardHeight: Int) -> Unit)? = null) : ViewTreeObserver.OnGlobalLayoutListener {

    val contentView: View
        get() = activity.window.decorView.findViewById(android.R.id.content) as View

    var previousHeight: Int = 0

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // The baseline starts at the full screen height, so the first keyboard opening is measured
        // against it.
        previousHeight = ScreenUtils.getScreenHeight()
    }

    fun removeListener() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        contentView.getWindowVisibleDisplayFrame(r)
        val height = r.height()
        println(height)
        // The zero check only matters if the screen height read was 0; the first layout then just
        // sets the baseline.
        if (previousHeight == 0) {
            previousHeight = height
        } else if (previousHeight == height) {
            //No change
        } else if (previousHeight - height > 200) {
            onShowListener?.invoke(previousHeight - height)
            previousHeight = height
        } else if (height - previousHeight > 200) {
            onHideListener?.invoke(height - previousHeight)
            previousHeight = height
        }
    }

}
