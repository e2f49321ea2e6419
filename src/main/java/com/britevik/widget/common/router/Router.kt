package com.britevik.widget.common.router

import android.net.Uri
import app.router.AppRouter
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.module.RouterType
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.PermissionManager

/**
 * Opens route URLs ([RouteRequest]): the permissions the app's router names for the route's
 * host and path ([AppRouter.parseRouterPath]) are asked for first, then the router registered for
 * the route's [RouterType] opens it.
 */
object Router {

    private val routers = LinkedHashMap<RouterType, BaseRouter>()

    /** A later router of the same type replaces the earlier one. */
    @JvmStatic
    fun register(router: BaseRouter) {
        routers[router.getRouterType()] = router
    }

    @JvmStatic
    @JvmOverloads
    fun open(context: Any?, url: String?, requestCode: Int = -1) {
        route(context, url, null, requestCode)
    }

    @JvmStatic
    fun navigate(context: Any?, url: String?) = open(context, url)

    @JvmStatic
    fun openUrl(context: Any?, url: String?) = open(context, url)

    /** A web link (http or https) opens in the app's web view, anything else as a route. */
    @JvmStatic
    fun openLink(context: Any?, link: String?) {
        if (link != null && (link.startsWith("http://") || link.startsWith("https://"))) {
            open(context, RouteRequest.Builder().path("NativeToHybird/InnerWebView").param("jumpUrl", link).build())
        } else {
            open(context, link)
        }
    }

    /**
     * Opens [url]; when the permissions its path needs are not all granted, [callback] hears of it
     * and nothing opens. An empty url opens nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun route(context: Any?, url: String?, callback: RouteCallback?, requestCode: Int = -1) {
        if (url.isNullOrEmpty()) return
        val uri = Uri.parse(url)
        val hostAndPath = (uri.host ?: "") + (uri.path ?: "")
        val type = when {
            hostAndPath == "NativeToHybird/ReactNativeRouter" -> RouterType.REACT_NATIVE
            hostAndPath == "NativeToHybird/InnerWebView" -> RouterType.WEB_VIEW
            uri.host == "NativeToHybird" -> RouterType.H5_LAUNCH
            else -> RouterType.NATIVE
        }
        val permissions = ComponentsExpandManager.findExpandListener(AppRouter::class.java).parseRouterPath(hostAndPath)
        if (permissions.isEmpty()) {
            routers[type]?.route(context, uri, requestCode)
        } else {
            requestPermissions({ routers[type]?.route(context, uri, requestCode) },
                { callback?.onCameraPermissionResult(url, permissions) }, *permissions)
        }
    }

    /** Asks the top activity's user for [permissions]; [onGranted] runs once all are granted. */
    @JvmStatic
    fun requestPermissions(onGranted: (() -> Unit)?, onDenied: (() -> Unit)?, vararg permissions: String) {
        PermissionManager.requestActivityPermissions(ActivityStackManager.top(), { onGranted?.invoke() },
            { onDenied?.invoke() }, *permissions)
    }

    @JvmStatic
    fun requestPermission(onGranted: (() -> Unit)?, onDenied: (() -> Unit)?, vararg permissions: String) =
        requestPermissions(onGranted, onDenied, *permissions)
}
