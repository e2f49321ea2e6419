package com.prirator.britevik.webview.module

/** How a web page shows its loading progress: not at all, a bar under the title, or a full loading view. */
enum class WebViewProgressType {
    NONE,
    TOP_HORIZONTAL,
    CENTER_FULL;

    companion object {
        @JvmStatic
        fun isShowTopHorizontalProgress(type: WebViewProgressType?): Boolean = type == TOP_HORIZONTAL

        @JvmStatic
        fun isShowCenterFullProgress(type: WebViewProgressType?): Boolean = type == CENTER_FULL
    }
}
