package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/** A card with rounded corners: the root of the inquiry complement dialog. */
class CustomRadiusCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr)
