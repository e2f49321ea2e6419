/*
 * Pairs a language type with a resource id for its name.
 */
package com.britevik.components.module

import com.britevik.widget.common.module.LanguageType

data class LanguageContent(
        val languageType: LanguageType,
        val languageNameResId: Int
)
