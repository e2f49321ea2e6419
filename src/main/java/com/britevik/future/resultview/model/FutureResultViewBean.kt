package com.britevik.future.resultview.model

import androidx.annotation.DrawableRes
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.model.FutureLayoutParams

/**
 * What a result view shows: its icon and the icon's size, its tip, and its buttons.
 */
class FutureResultViewBean : FutureBaseBean() {
    @DrawableRes
    var imageId: Int = 0
    var imageLayoutParams: FutureLayoutParams? = null
    var tipContent: String? = null
    val actionBtns = ArrayList<FutureResultBtnBean>()
}
