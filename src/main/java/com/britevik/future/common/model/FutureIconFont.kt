package com.britevik.future.common.model

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * One icon-font glyph as a view shows it: its text, size (px) and colour.
 */
data class FutureIconFont(
    var content: String? = null,
    @Px var textSize: Int? = null,
    @ColorInt var textColor: Int? = null
)
