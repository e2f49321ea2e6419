package com.britevik.future.common.model

/** Margins in pixels; left and right are applied as start and end. */
data class FutureMargin(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)
