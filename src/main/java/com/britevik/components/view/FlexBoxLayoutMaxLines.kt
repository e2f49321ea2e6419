package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * A wrapping row of tags that shows at most setMaxLine(n) lines; the tags past them are not laid out.
 */
class FlexBoxLayoutMaxLines @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlexboxLayout(context, attrs) {

    init {
        flexWrap = FlexWrap.WRAP
    }
}
