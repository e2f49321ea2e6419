package com.britevik.future.button.view

import android.content.Context
import android.util.AttributeSet

/** The button as the chat screens name it; a FutureButton. */
class MICButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FutureButton(context, attrs)
