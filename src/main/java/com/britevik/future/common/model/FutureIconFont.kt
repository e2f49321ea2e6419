package com.britevik.future.common.model

/** An icon-font glyph: its text, its size in pixels and its colour. */
data class FutureIconFont(
    var content: String? = null,
    var textSize: Int = 0,
    var textColor: Int = 0,
)
