package com.britevik.buyers.widget.product.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.britevik.buyers.widget.product.R
import com.britevik.videoplayer.fmf.FMFVideoPlayer

/**
 * The product video on the first page of the product detail banner. It tells the page when its
 * controls show (while playing), so the page can hide what lies over them, and carries the page's
 * contact button and favorite star.
 */
class ProductDetailPlayer : FMFVideoPlayer {
    private var onUiVisibleChange: ((Boolean) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, full: Boolean) : super(context, full)

    override fun getLayoutId(): Int = R.layout.widget_product_detail_player

    fun setOnUiVisibleChange(listener: ((Boolean) -> Unit)?) {
        onUiVisibleChange = listener
    }

    fun setContactClickAction(listener: View.OnClickListener?) {
        findViewById<View>(R.id.product_video_contact).setOnClickListener(listener)
    }

    /** The star is the view handed to the action, which shows the new state on it. */
    fun setStarClickAction(listener: View.OnClickListener?) {
        findViewById<View>(R.id.product_video_star).setOnClickListener(listener)
    }

    fun setFavorite(favorite: () -> Boolean) {
        findViewById<ImageView>(R.id.product_video_star)
            .setImageResource(if (favorite()) R.drawable.ic_favorites_red else R.drawable.ic_favorites_white)
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        onUiVisibleChange?.invoke(state == CURRENT_STATE_PLAYING)
    }
}
