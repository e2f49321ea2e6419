package com.britevik.future.toast.model

import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.model.FutureBaseTextBean
import com.britevik.future.common.model.FutureBounds
import com.britevik.future.common.model.FutureGravity

/**
 * A toast's message, its optional icon (a drawable or an icon-font text), how long it shows, where,
 * and whether it may queue behind other toasts.
 */
class FutureToastBean : FutureBaseTextBean() {
    var duration: Int = Toast.LENGTH_SHORT
    var toastIconBean = ToastIconBean()
    var allowQueue = true
    var gravity = FutureGravity()

    class ToastIconBean {
        var iconDrawable: Drawable? = null
        var iconDrawableBounds: FutureBounds? = null
        var toastIconText: String? = null

        @Px
        var toastIconTextSize: Int? = null

        @ColorInt
        var toastIconColor: Int? = null
    }
}
