/*
 * Defines the callbacks WebViewJsBridge runs on the main thread for title, sharing, closing,
 * browser, login, registration, routing and key-value storage actions requested by web pages.
 */
package app.webview.bridge

interface NativeActionListener {
    // 隐藏原生标题
    fun hideNativeTitle()

    // 显示原生标题
    fun setNativeTitle(title: String)

    // 分享连接地址
    fun shareUrl(url: String)

    // 关闭webview
    fun closeWebView(msg: String)

    // 以浏览器方式打开链接地址
    fun openInBrowser(url: String)

    // 打开登录
    fun openLogin()

    // 打开注册
    fun openRegister()

    // 路由打开指定页面
    fun routeUri(uri: String)

    // 获取key值的value值，backFunction为页面端的回调方法名
    fun getPairValue(key: String, backFunction: String)

    // 添加键值对
    fun setPairValue(key: String, value: String)

    // 删除指定key的value
    fun removePairValue(key: String)


}
