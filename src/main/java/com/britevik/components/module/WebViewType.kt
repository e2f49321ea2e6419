package com.britevik.components.module

/** What a web page opened in the app shows, passed to the web screen as its "targetType". */
enum class WebViewType {
    UnKnow,
    CustomerServiceChatUrl;

    companion object {
        fun getValue(type: WebViewType): String = type.name
    }
}
