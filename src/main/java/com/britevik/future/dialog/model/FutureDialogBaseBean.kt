package com.britevik.future.dialog.model

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.annotation.StyleRes
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.dialog.model.common.FutureDialogBottomButtonBean

/**
 * What every Future dialog is built from: its window (animation, gravity, width, dim, how it may be
 * cancelled), its background, and the view and bottom buttons a caller hands in.
 */
open class FutureDialogBaseBean : FutureBaseBean() {
    @StyleRes
    var dialogAnimStyle: Int? = null
    var cancelable = true
    var canceledOnTouchOutside = true

    /** Whether canceledOnTouchOutside was chosen; when not, it follows cancelable. */
    var canceledOnTouchOutsideSet = false
    var background: Drawable? = null

    /** The dialog's width in pixels; null leaves the window's own width. */
    var width: Int? = null
    var parentRadius: FutureRadius? = null
    var gravity: Int = Gravity.CENTER
    var dimAmount: Float? = null
    var contentType = FutureDialogContentTypeEnum.TYPE_DEFAULT

    /** The caller's own content view. */
    var externalView: View? = null
    var bottomButton = FutureDialogBottomButtonBean()
}
