package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import com.britevik.future.common.view.FutureIconFontTextView

/**
 * The components' icon text view: the UI kit's icon-font TextView (micon-app glyphs), under the
 * name the app's layouts and screens use.
 */
open class IconFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : FutureIconFontTextView(context, attrs, defStyleAttr)
