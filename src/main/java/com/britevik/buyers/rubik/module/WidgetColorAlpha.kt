package com.britevik.buyers.rubik.module

/** The colour with its alpha channel set from an opacity of 0 to 1. */
fun setAlpha(color: Int, alpha: Float): Int = color.setAlpha(alpha)

@JvmName("withAlpha")
fun Int.setAlpha(alpha: Float): Int =
    ((alpha.coerceIn(0f, 1f) * 255).toInt() shl 24) or (this and 0x00FFFFFF)
