package com.britevik.future.dialog.model.action

import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean
import com.britevik.future.common.utils.AppContextProvider

/**
 * The description row above an action list; it can't be chosen.
 */
class FutureDialogActionDesBean : FutureBaseSelectAdapterBean {
    var descriptionContent: String? = null

    @ColorInt
    var descriptionColor: Int = AppContextProvider.getColorConfig().initialAuxiliaryTextColor

    @Px
    var descriptionSize: Float = AppContextProvider.getTextSizeConfig().initialMainTextSize

    override fun getCheckContent(): String? = descriptionContent

    override fun getItemType(): Int = 0

    override fun setChecked(isChecked: Boolean) {}

    override fun getChecked(): Boolean = false

    override fun setIsEnable(isEnable: Boolean) {}

    override fun getEnable(): Boolean = false
}
