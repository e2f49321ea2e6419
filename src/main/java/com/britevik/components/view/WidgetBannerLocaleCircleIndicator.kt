package com.britevik.components.view

import android.content.Context
import com.britevik.widget.common.util.ViewUtils
import com.youth.banner.indicator.CircleIndicator

/** A banner's page dots, drawn mirrored in a right-to-left language so the current dot follows the swipe. */
class WidgetBannerLocaleCircleIndicator(context: Context) : CircleIndicator(context) {
    init {
        ViewUtils.mirrorForRtl(this)
    }
}
