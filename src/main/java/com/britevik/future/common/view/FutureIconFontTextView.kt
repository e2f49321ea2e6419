/*
 * Text view that draws its text in an icon font. Every constructor leads to the three-argument
 * one, which turns off font padding and applies the typeface from the app-wide icon font
 * configuration. An id-keyed map caches views found through findCachedView until clearViewCache
 * empties it.
 */
package com.britevik.future.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.britevik.future.common.utils.AppContextProvider

open class FutureIconFontTextView : AppCompatTextView {

    /**
     * Holds only non-null lookups, so an id that is not found is searched again on every call.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.textViewStyle
    )


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // In the layout editor the icon font configuration is not read, and the default typeface
        // stays.
        if (isInEditMode) {
            return
        }
        includeFontPadding = false

        val typeface = AppContextProvider.getIconFontConfig().typeface
        if (typeface != null) {
            setTypeface(typeface)
        }
    }

    /**
     * 从缓存中查找该孩子, 找不到时通过 findViewById 查找并缓存
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
