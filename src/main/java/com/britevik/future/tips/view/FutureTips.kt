package com.britevik.future.tips.view

import android.content.Context

/** The tip popup as the product screens name it; a TipsPopup. */
class FutureTips(context: Context) : TipsPopup(context)
