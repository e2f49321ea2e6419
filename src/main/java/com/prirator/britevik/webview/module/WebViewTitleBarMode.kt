package com.prirator.britevik.webview.module

/** Whether the native title bar shows, and in a light or a dark look. */
enum class WebViewTitleBarMode {
    SHOW_LIGHT,
    SHOW_DARK,
    HIDE_LIGHT,
    HIDE_DARK
}
