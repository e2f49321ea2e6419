/*
 * A card used as one skeleton placeholder block. It reads its own corner radius, background color,
 * elevation and compat-padding attributes, applies them to the CardView, and then inflates the
 * skeleton_child layout inside itself.
 */
package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.britevik.components.R

class BuyerSkeletonChildView : CardView {
    constructor(context: Context) : this(context, null)
    /**
     * Uses the theme's materialCardViewStyle as the default style attribute when no explicit one
     * is given.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.materialCardViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val optionArray = context.obtainStyledAttributes(attrs, R.styleable.BuyerSkeletonChildView)
        val radius = optionArray.getDimension(R.styleable.BuyerSkeletonChildView_cardCornerRadius, 0f)
        // Attributes that are not set keep these defaults: radius and elevation 0, color
        // color_f5f7fa, and no compat padding.
        val backgroundColor = optionArray.getColor(
            R.styleable.BuyerSkeletonChildView_cardBackgroundColor,
            ContextCompat.getColor(context, R.color.color_f5f7fa)
        )
        val elevation = optionArray.getDimension(R.styleable.BuyerSkeletonChildView_cardElevation, 0f)
        val useCompatPadding = optionArray.getBoolean(R.styleable.BuyerSkeletonChildView_cardUseCompatPadding, false)
        // The typed array is recycled after every value is read and before any of them is applied.
        optionArray.recycle()
        setRadius(radius)
        setCardBackgroundColor(backgroundColor)
        cardElevation = elevation
        this.useCompatPadding = useCompatPadding
        LayoutInflater.from(context).inflate(R.layout.skeleton_child, this, true)
    }
}
