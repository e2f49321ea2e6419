/*
 * Settings for the cancel button at the top of a bottom sheet: its text, its listener, and a color
 * and pixel size that default to the app's main text color and second title size.
 */
package com.britevik.future.dialog.model.bottom

import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.utils.AppContextProvider
import listener.TopButtonListener

class FutureDialogTopCancelBean {

    var topCancelContent: String? = null
    @ColorInt
    var topCancelColor: Int = AppContextProvider.getColorConfig().initialMainTextColor
    @Px
    var topCancelSize: Float = AppContextProvider.getTextSizeConfig().getInitialTitleTextSize2()
    var onCancelListener: TopButtonListener? = null
}
