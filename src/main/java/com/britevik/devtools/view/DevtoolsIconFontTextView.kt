/*
 * Text view that draws with the devtools icon typeface from DevToolsManager and without extra font
 * padding, so icon glyphs fit tightly in their bounds.
 */
package com.britevik.devtools.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.britevik.devtools.DevToolsManager

class DevtoolsIconFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        includeFontPadding = false
        // Skipped in the layout editor preview.
        if (!isInEditMode) {
            val tf = DevToolsManager.getIconTypeface(context)
            setTypeface(tf)
        }
    }
}
