package com.britevik.buyers.widget.product.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.britevik.videoplayer.fmf.FMFVideoPlayer

/**
 * The product video on the first page of the product detail banner. It tells the page when its
 * controls show (while playing), so the page can hide what lies over them, and keeps the page's
 * contact and favorite actions for the player's buttons.
 */
class ProductDetailPlayer : FMFVideoPlayer {
    private var onUiVisibleChange: ((Boolean) -> Unit)? = null
    private var contactClickAction: View.OnClickListener? = null
    private var starClickAction: View.OnClickListener? = null
    private var isFavorite: () -> Boolean = { false }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, full: Boolean) : super(context, full)

    fun setOnUiVisibleChange(listener: ((Boolean) -> Unit)?) {
        onUiVisibleChange = listener
    }

    fun setContactClickAction(listener: View.OnClickListener?) {
        contactClickAction = listener
    }

    fun setStarClickAction(listener: View.OnClickListener?) {
        starClickAction = listener
    }

    fun setFavorite(favorite: () -> Boolean) {
        isFavorite = favorite
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        onUiVisibleChange?.invoke(state == CURRENT_STATE_PLAYING)
    }
}
