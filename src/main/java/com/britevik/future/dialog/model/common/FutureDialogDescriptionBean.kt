package com.britevik.future.dialog.model.common

import androidx.annotation.ColorInt
import androidx.annotation.Px

/** The description text of a common dialog; unset colour and size keep the TextView's own. */
class FutureDialogDescriptionBean {
    var descriptionContent: String? = null

    @ColorInt
    var descriptionColor: Int? = null

    @Px
    var descriptionSize: Int? = null
}
