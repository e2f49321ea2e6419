package com.britevik.future.common.model

/** A view's width and height in pixels, or a ViewGroup.LayoutParams constant. */
data class FutureLayoutParams(var width: Int, var height: Int)
