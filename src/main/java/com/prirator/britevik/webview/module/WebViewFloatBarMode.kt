package com.prirator.britevik.webview.module

/** Whether the floating buttons (close, more) show over the web page. */
enum class WebViewFloatBarMode(val value: String) {
    SHOW("show"),
    HIDE("hide");

    companion object {
        /** A value that names no mode hides the bar. */
        @JvmStatic
        fun getTypeByValue(value: String?): WebViewFloatBarMode =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: HIDE
    }
}
