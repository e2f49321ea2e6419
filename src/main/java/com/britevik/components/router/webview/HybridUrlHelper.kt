/*
 * Wraps a web address in a RouteRequest for the in-app web view path, passing it as jumpUrl, and
 * returns the route string.
 */
package com.britevik.components.router.webview

import com.britevik.widget.common.router.RouteRequest
import annotations.ApiOperation
import annotations.PublicApi

object HybridUrlHelper {

    /**
     * 构建跳转H5内置网页的URL
     * @param url 目标网页
     * @return 完整的路由URL
     */
    @PublicApi
    @ApiOperation
    @JvmStatic
    fun buildUrl(url: String): String {
        return RouteRequest.Builder()
            .path("NativeToHybird/InnerWebView")
            .param("jumpUrl", url)
            .build()
    }

}
