package com.britevik.future.tips.model

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.model.FutureLayoutParams
import com.britevik.future.common.model.FutureMargin
import com.britevik.future.common.model.FuturePadding
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.toPx

/**
 * A sign (a small text badge) over the corner of the view it marks: the sign's text, look, size
 * and padding, the marked view and its size, and how far the marked view sits from the sign.
 */
class CustomSignBean : FutureBaseBean() {
    var background: Drawable? = null
    var textBackground: Drawable? = null
    var textViewParams = FutureLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    var textPadding = FuturePadding()
    var signMoveSize = FutureMargin()

    @ColorInt
    var textColor: Int = AppContextProvider.getColorConfig().initialTitleColor

    @Px
    var textSize: Float = 10.toPx()
    var textContent: String? = null
    var signAttachParams = FutureLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** The marked view, put in the sign's attach area. */
    var insideView: View? = null
}
