package com.britevik.future.common.model

/** The bounds a drawable is set to, in pixels. */
data class FutureBounds(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)
