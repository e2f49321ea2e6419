package com.britevik.future.dialog.model.common

import android.text.TextWatcher
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.dialog.model.FutureDialogBaseBean

/**
 * A centred dialog with a title, a description, an optional input or custom view, and one or two
 * buttons.
 */
class FutureDialogCommonBean : FutureDialogBaseBean() {
    var topTitle = TopTitle()
    var centerContentDescription = FutureDialogDescriptionBean()
    var centerEditTypeTextWatcher: TextWatcher? = null

    class TopTitle {
        var titleContent: String? = null

        @ColorInt
        var titleContentColor: Int = AppContextProvider.getColorConfig().initialTitleColor

        @Px
        var titleContentSize: Float = AppContextProvider.getTextSizeConfig().initialTitleTextSize2
    }
}
