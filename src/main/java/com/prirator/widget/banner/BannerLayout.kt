package com.prirator.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame the discover card's banner pictures sit in. */
open class BannerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
