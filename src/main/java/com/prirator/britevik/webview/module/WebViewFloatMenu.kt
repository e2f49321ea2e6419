/*
 * Holds the floating menu flags as strings. Each check is true only for exactly "true", so null or
 * "TRUE" hides the button.
 */
package com.prirator.britevik.webview.module

/**
 * 浮动菜单
 */
class WebViewFloatMenu {

    // 关闭 "true"显示、其他不显示
    var showClose: String? = null

    // 更多 "true"显示、其他不显示
    var showMore: String? = null

    /**
     * 浮动菜单、关闭按钮显示
     */
    fun isShowNativeCloseMenu(): Boolean {
        return "true" == showClose
    }

    /**
     * 浮动更多按钮显示
     */
    fun isShowNativeMoreMenu(): Boolean {
        return "true" == showMore
    }

}
