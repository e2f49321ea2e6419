package com.britevik.widget.common.router

/**
 * What [Router.route] tells its caller about the route it opens.
 */
abstract class RouteCallback {

    /**
     * The permissions the route needs were asked for and not all granted; the route stays closed.
     */
    open fun onCameraPermissionResult(routerUri: String?, permissions: Array<out String>) {
    }
}
