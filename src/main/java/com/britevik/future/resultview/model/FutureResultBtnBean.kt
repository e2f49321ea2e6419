package com.britevik.future.resultview.model

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import com.britevik.future.common.model.FutureBaseTextBean
import com.britevik.future.common.model.FutureMargin
import com.britevik.future.common.model.FuturePadding

/**
 * A button under a result: its text, look, size (null wraps the text), spacing and click.
 */
class FutureResultBtnBean : FutureBaseTextBean() {
    var contentColorStateList: ColorStateList? = null
    var background: Drawable? = null
    var padding = FuturePadding()
    var margin = FutureMargin()
    var width: Int? = null
    var height: Int? = null
    var onClickListener: View.OnClickListener? = null
        private set

    fun setOnClickListener(listener: View.OnClickListener?) {
        onClickListener = listener
    }
}
