package com.prirator.frame.webview.setting

import app.webview.bridge.NativeActionListener

/**
 * The app's web container. Its builder carries what a page's JS bridge (WebViewJsBridge) hands on: the native
 * actions and the navigation-bar callback; SecurityType says how strictly the JS objects a page gets are checked.
 */
class AgentWeb {

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    class AgentBuilder {
        var nativeActionListener: NativeActionListener? = null
        var navigationBarCallback: ((String) -> Unit)? = null
    }
}
