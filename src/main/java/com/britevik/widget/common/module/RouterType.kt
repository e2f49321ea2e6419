package com.britevik.widget.common.module

/**
 * The kinds of route the app opens, one [com.britevik.widget.common.router.BaseRouter] each.
 */
enum class RouterType {
    /** A native page: the route's host and path name the screen. */
    NATIVE,

    /** NativeToHybird/InnerWebView: the jumpUrl parameter opens in the app's web view. */
    WEB_VIEW,

    /** NativeToHybird/ReactNativeRouter: moduleName and initialRouteName name the page. */
    REACT_NATIVE,

    /** Any other NativeToHybird route: an H5 page launching an action or router. */
    H5_LAUNCH
}
