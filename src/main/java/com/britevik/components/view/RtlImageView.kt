package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.britevik.widget.common.util.ViewUtils

/** An image (a back arrow, a chat icon) that is drawn mirrored in a right-to-left language. */
class RtlImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        ViewUtils.mirrorForRtl(this)
    }
}
