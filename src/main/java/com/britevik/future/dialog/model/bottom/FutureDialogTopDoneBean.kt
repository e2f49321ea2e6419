/*
 * Settings for the done button at the top of a bottom sheet. It mirrors the cancel bean, but its
 * color defaults to the app color, read when the bean is created.
 */
package com.britevik.future.dialog.model.bottom

import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.utils.AppContextProvider
import listener.TopButtonListener

class FutureDialogTopDoneBean {

    var topDoneContent: String? = null
    @ColorInt
    var topDoneColor: Int = AppContextProvider.getColorConfig().initialAppColor
    @Px
    var topDoneSize: Float = AppContextProvider.getTextSizeConfig().getInitialTitleTextSize2()
    var onDoneListener: TopButtonListener? = null
}
