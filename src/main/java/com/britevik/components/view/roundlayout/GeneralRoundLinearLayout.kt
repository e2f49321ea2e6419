package com.britevik.components.view.roundlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The expo banner card's frame and its inner block: a LinearLayout, its rounded look given by its background. */
open class GeneralRoundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
