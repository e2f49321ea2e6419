package com.britevik.future.common.utils

import android.content.Context

/** The value in dp as pixels on this context's screen. */
fun Context.dp(value: Float): Float = DisplayUtils.dp(this, value)
