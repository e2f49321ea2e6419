package com.britevik.future.common.model

/** Padding in pixels; left and right are applied as start and end. */
data class FuturePadding(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)
