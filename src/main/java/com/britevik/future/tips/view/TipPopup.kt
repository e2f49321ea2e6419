package com.britevik.future.tips.view

import android.content.Context

/** The tip popup as the mail screens name it; a TipsPopup. */
class TipPopup(context: Context) : TipsPopup(context)
