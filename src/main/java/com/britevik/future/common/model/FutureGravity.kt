package com.britevik.future.common.model

/** Where a toast shows; a null gravity keeps the system's position. */
data class FutureGravity @JvmOverloads constructor(var gravity: Int? = null, var xOffset: Int = 0, var yOffset: Int = 0)
