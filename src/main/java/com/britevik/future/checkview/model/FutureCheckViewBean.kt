package com.britevik.future.checkview.model

import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.checkview.view.checkview.FutureBaseChooseAdapter
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.model.FutureBounds
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.toPx

/**
 * A check view's text and its colours per state, and its mark: a built-in type, four drawables
 * (checked, unchecked, and both disabled) or one state-list drawable, where it sits and its size.
 */
class FutureCheckViewBean : FutureBaseBean() {
    var isEnable = true
    var isChecked = false
    var textContent: String? = null

    @ColorInt
    var textColor: Int = AppContextProvider.getColorConfig().initialTitleColor

    @ColorInt
    var textCheckedColor: Int = AppContextProvider.themeColor()

    @ColorInt
    var textDisableColor: Int = AppContextProvider.getColorConfig().initialDisabledColor

    @Px
    var textSize: Float = 14.toPx()
    var textGravity: Int = Gravity.CENTER_VERTICAL or Gravity.START
    var checkDrawableType: FutureCheckDrawableType? = null
    var checkedImgDrawable: Drawable? = null
    var unCheckedImgDrawable: Drawable? = null
    var checkedDisableImgDrawable: Drawable? = null
    var unCheckedDisableImgDrawable: Drawable? = null
    var stateListDrawable: Drawable? = null
    var drawableGravity: Int = Gravity.START
    var drawableBounds: FutureBounds? = null

    @Px
    var drawablePadding: Int = 8.toPx().toInt()

    /** Told when a row of a check list is checked or unchecked. */
    var onCheckedChangeListener: FutureBaseChooseAdapter.ItemCheckedListener? = null
}
