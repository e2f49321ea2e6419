/*
 * Holds the native bar and floating menu settings, with protocol version "1" by default.
 */
package com.prirator.britevik.webview.module

/**
 * Bar 加浮动菜单
 */
class WebViewBarContent {

    // 协议版本
    var version: String? = "1"

    var nativeBar: WebViewBar? = null

    var floatMenu: WebViewFloatMenu? = null

}
