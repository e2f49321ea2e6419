package com.britevik.components.view

import android.text.SpannableString

/**
 * Text whose parts can carry spans (colour, size, style, click), built from a plain string.
 */
class SpannableText(source: CharSequence?) : SpannableString(source ?: "")
