package com.britevik.future.common.model

import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.utils.AppContextProvider

/**
 * A bean whose component shows one text, with its colour and its size in pixels.
 */
open class FutureBaseTextBean : FutureBaseBean() {
    var textContent: String? = null

    @ColorInt
    var textColor: Int = AppContextProvider.getColorConfig().initialTitleColor

    @Px
    var textSize: Float = AppContextProvider.getTextSizeConfig().initialTitleTextSize2
}
