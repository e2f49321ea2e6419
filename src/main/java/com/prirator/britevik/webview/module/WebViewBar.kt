package com.prirator.britevik.webview.module

import android.graphics.Color

/**
 * 原生导航栏: what a page asks of the native bar (its colour, opacity, back button and title); a flag shows its
 * part only when it is "true", as in WebViewFloatMenu.
 */
class WebViewBar {

    var show: String? = null

    var nativeBarBackgroundColor: Int = Color.WHITE

    // 透明度, "1" 不透明
    var opacity: String? = null

    var btnBack: BackButton? = null

    var nativeTitle: Title? = null

    val isShowNativeBar: Boolean
        get() = "true" == show

    class BackButton {
        var show: String? = null
        var nativeBackBtnMode: WebViewUIMode? = null

        val isShowNativeBackBtn: Boolean
            get() = "true" == show
    }

    class Title {
        var show: String? = null
        var nativeTitleMode: WebViewUIMode? = null
        var content: String? = null

        val isShowNativeTitle: Boolean
            get() = "true" == show
    }
}
